/*
 * Blocks on sendFeedbackFor on this thread, then sends 1 for success or 0 for failure to the
 * dialog's handler, which updates the screen on the main thread.
 */
package unnamed;

import com.duapps.dulauncher.activity.FeedbackDialog;

/**
 * Sends the feedback off the main thread and tells the screen's handler the result.
 */
public class FeedbackSendThread extends Thread {
    private final FeedbackDialog dialog;
    private final String email;

    public FeedbackSendThread(FeedbackDialog dialog, String email) {
        this.dialog = dialog;
        this.email = email;
    }

    @Override
    public void run() {
        boolean sent = FeedbackDialog.sendFeedbackFor(dialog, email);
        FeedbackDialog.getHandler(dialog).sendEmptyMessage(sent ? 1 : 0);
    }
}
