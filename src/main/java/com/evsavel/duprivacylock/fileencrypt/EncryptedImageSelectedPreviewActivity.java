/*
 * Previews encrypted items chosen in an earlier screen and restores all of them at once.
 * onDecryptClicked counts the action, then opens a cancellable progress dialog. It starts a
 * VideoDecryptTask on FileProtector.executor with every selected id. The dialog's dismiss listener
 * holds the task. showRestoreResult receives whether the run was cancelled and how many items were
 * handled. It shows the matching toast and finishes with RESULT_OK.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.StatsReporter;

public class EncryptedImageSelectedPreviewActivity extends ImageViewerActivity {

    TextView titleView;
    String originalTitle;

    /**
     * A cancelled run uses a different string resource. Both messages receive the count as their
     * format argument.
     */
    static void showRestoreResult(EncryptedImageSelectedPreviewActivity activity, boolean cancelled, int count) {
        String format = cancelled ? String.format(activity.getString(2131427536), Integer.valueOf(count))
                : String.format(activity.getString(R.string.imgs_restored_to_gallery), Integer.valueOf(count));
        Toast toast = new Toast(activity);
        toast.setDuration(0);
        View inflate = activity.getLayoutInflater().inflate(R.layout.transient_notification, (ViewGroup) activity.findViewById(R.id.toast_layout));
        ((TextView) inflate.findViewById(R.id.toast_text)).setText(Html.fromHtml(format));
        toast.setView(inflate);
        toast.setGravity(17, 0, 0);
        toast.show();
        // The statistic is reported only for a run that was not cancelled, though the result is
        // set and the activity finishes either way.
        if (!cancelled) {
            StatsReporter.getInstance().report(FileUtils2.isImageMode() ? "310010" : "310011");
        }
        activity.setResult(-1);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!isFinishing()) {
            setContentView(R.layout.image_selected_preview);
            initViews();
            this.titleView = (TextView) findViewById(R.id.title_text);
            // Read once after the layout is set and before the page listener is attached, so the
            // field holds the layout's title text.
            this.originalTitle = titleView.getText().toString();
            this.viewPager.setOnPageChangeListener(new PageChangeIndicatorListener(this));
        }
    }

    @Override
    public void onSelectClicked(View view) {
        super.onSelectClicked(view);
    }

    public void onDecryptClicked(View view) {
        if (FileUtils2.isImageMode()) {
            // The counter depends on whether the app is in image mode or the other mode.
            DasManager.getInstance().increment(102012);
        } else {
            DasManager.getInstance().increment(102024);
        }
        StatsReporter.getInstance().report(FileUtils2.isImageMode() ? "310010" : "310011");
        ProgressDialog textSizeProgressDialog3 = new TextSizeProgressDialog3(this, this, R.style.ProgressDialog);
        textSizeProgressDialog3.setMessage(getString(R.string.restoring_media));
        // -2 is BUTTON_NEGATIVE.
        textSizeProgressDialog3.setButton(-2, getString(R.string.cancel), new DismissClickListener2(this));
        VideoDecryptTask recoverFilesTask = new VideoDecryptTask(this, textSizeProgressDialog3);
        // The dismiss listener is given the task, so dismissing the dialog has access to the
        // running restore.
        textSizeProgressDialog3.setOnDismissListener(new CancelOnDismissListener2(this, recoverFilesTask));
        // Touching outside does not dismiss the dialog, so only the cancel button or the task ends
        // it.
        textSizeProgressDialog3.setCanceledOnTouchOutside(false);
        textSizeProgressDialog3.show();
        Integer[] empty = new Integer[0];
        // A zero-length array is passed only to type the result as Integer[]. The task runs on
        // FileProtector's executor with every selected id.
        recoverFilesTask.executeOnExecutor(FileProtector.executor, this.adapter.selectedIds.toArray(empty));
    }
}
