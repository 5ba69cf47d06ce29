/*
 * Handles the two buttons of a ChoiceDialog in the video viewer: confirm deletes the item on the
 * current page, saves the encrypted counts, drops the item from the viewer and shows a centered
 * custom toast, while cancel only closes the dialog.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.duprivacylock.R;

final class ConfirmClickListener2 implements View.OnClickListener {
    private VideoViewerActivity activity;
    private ChoiceDialog dialog;

    ConfirmClickListener2(VideoViewerActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by the static ids from ChoiceDialog; a tap on any other view does
        // nothing.
        if (view.getId() == ChoiceDialog.confirmButtonId) {
            dialog.dismiss();
            // The pager position indexes adapter.ids, and the id found there is resolved through
            // the adapter's item source.
            MediaItem item = activity.adapter.source.getItem(activity.adapter.ids[activity.viewPager.getCurrentItem()]);
            FileUtils.deleteMediaItem(activity, item.id, item.path);
            FileUtils.saveEncryptedCounts(activity);
            // The index returned here decides below whether the viewer closes.
            int itemIndex = activity.removeItem(item.id);

            // The count is fixed at 1 because each confirm deletes exactly one item; the result is
            // parsed as HTML when shown.
            String showText = String.format(activity.getString(R.string.delete_item_message), 1);
            Toast toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_SHORT);
            // The toast uses a custom layout instead of the default text toast, so its text must
            // be set on the inflated TextView.
            View layout = activity.getLayoutInflater().inflate(R.layout.easytoast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));
            TextView tv = (TextView) layout.findViewById(R.id.textview);
            tv.setText(Html.fromHtml(showText));
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // The preview closes with RESULT_OK once no item is left.
            if (itemIndex == 0) {
                activity.resultCode = Activity.RESULT_OK;
                activity.finishWithSelection();
            }
        } else if (view.getId() == ChoiceDialog.cancelButtonId) {
            dialog.dismiss();
        }
    }
}
