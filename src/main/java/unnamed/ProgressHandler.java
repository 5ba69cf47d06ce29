/*
 * Applies download-progress messages to DownloadProgressActivity on the given looper, or on the
 * main looper when none is passed. This lets worker threads post updates that the activity's views
 * apply on that looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duapps.dulauncher.update.DownloadProgressActivity;

/**
 * Runs the progress screen's updates on the main thread: message 2 sets the bar to arg1
 * percent, message 1 (download over) closes the screen.
 */
public final class ProgressHandler extends Handler {

    private final DownloadProgressActivity activity;

    public ProgressHandler(DownloadProgressActivity activity, Looper looper) {
        super(looper == null ? Looper.getMainLooper() : looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 goes into the bar as is, e.g. 45 shows 45 of the bar's maximum; any other what
        // value is ignored.
        if (msg.what == 2) {
            DownloadProgressActivity.getProgressBar(activity).setProgress(msg.arg1);
        } else if (msg.what == 1) {
            activity.finish();
        }
    }
}
