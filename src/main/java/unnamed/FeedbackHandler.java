/*
 * Runs on the main thread, so it can touch the dialog's views whichever thread sent the result.
 * The progress dialog is dismissed only if it exists and shows. Code 1 shows the success toast and
 * finishes the screen; any other code shows the failure toast and keeps the screen open for
 * another try.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duapps.dulauncher.R;
import com.duapps.dulauncher.activity.FeedbackDialog;

/**
 * The feedback was sent (message 1) or not (message 0): the progress closes, a notice tells the
 * result, and the screen closes once it was sent.
 */
public class FeedbackHandler extends Handler {
    private final FeedbackDialog dialog;

    public FeedbackHandler(FeedbackDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        ProgressDialog progress = FeedbackDialog.getProgressDialog(dialog);
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (msg.what == 1) {
            FeedbackDialog.showToast(dialog, R.string.feedback_sent);
            dialog.finish();
        } else {
            FeedbackDialog.showToast(dialog, R.string.feedback_failed);
        }
    }
}
