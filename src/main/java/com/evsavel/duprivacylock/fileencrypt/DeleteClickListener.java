/*
 * Handles the two buttons of the delete confirmation dialog on the encrypted-media preview screen.
 * On confirm it records statistics, dismisses the dialog, deletes the item on the current pager
 * page from the media store and from disk, and refreshes the stored image and video counts. It
 * then removes the item from the activity, shows a centred toast and sets the activity result; on
 * cancel it only dismisses the dialog.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.DasManager;

final class DeleteClickListener implements View.OnClickListener {
    private EncryptedImagePreviewActivity activity;
    private ChoiceDialog dialog;

    DeleteClickListener(EncryptedImagePreviewActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if(view.getId() == ChoiceDialog.confirmButtonId) {
            // FileUtils2.isImageMode() picks both the counter and the report code, so image and
            // video deletions are counted separately.
            if(FileUtils2.isImageMode()) {
                DasManager.getInstance().increment(102013);
            } else {
                DasManager.getInstance().increment(102025);
            }

            com.evsavel.duprivacylock.StatsReporter.getInstance().report(FileUtils2.isImageMode() ? "310012" : "310013");
            this.dialog.dismiss();
            EncryptedImagePreviewActivity previewActivity = this.activity;
            // The pager's current page maps through adapter.ids to an item id before the
            // item is read.
            MediaItem mediaItem = previewActivity.adapter.loader.getItem(previewActivity.adapter.ids[previewActivity.viewPager.getCurrentItem()]);
            // The id and path are read before removeItem runs, so the row and the file are deleted
            // before the activity's list changes.
            FileUtils.deleteMediaItem(previewActivity, mediaItem.id, mediaItem.path);
            // Counts are recomputed after the delete so the stored totals leave this item out.
            FileUtils.saveEncryptedCounts(previewActivity);
            // removeItem returns how many items remain; a result of zero closes the screen below.
            int remaining = previewActivity.removeItem(mediaItem.id);
            String message = String.format(previewActivity.getString(2131427537), Integer.valueOf(1));
            Toast toast = new Toast(previewActivity);
            toast.setDuration(0);
            View toastView = previewActivity.getLayoutInflater().inflate(2130968661, (ViewGroup)previewActivity.findViewById(2131623953));
            TextView textView = (TextView)toastView.findViewById(2131624292);
            textView.setText(Html.fromHtml(message));
            toast.setView(toastView);
            toast.setGravity(17, 0, 0);
            toast.show();
            // -1 is Activity.RESULT_OK, so the caller learns that content changed even when this
            // screen stays open.
            previewActivity.setResult(-1);
            if(remaining == 0) {
                previewActivity.finish();
            }
        } else if(view.getId() == ChoiceDialog.cancelButtonId) {
            this.dialog.dismiss();
        }

    }
}
