/*
 * Click handler for the progress screen's Cancel.
 */
package unnamed;

import android.view.View;

import com.duapps.dulauncher.update.DownloadProgressActivity;

/**
 * The progress screen's Cancel: the download stops and the screen closes.
 */
public final class CancelDownloadClickListener implements View.OnClickListener {

    private final DownloadProgressActivity activity;

    public CancelDownloadClickListener(DownloadProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The download is cancelled before finish, so it does not go on after the screen is gone.
        DownloadProgressActivity.getDownloadManager(activity).cancel();
        activity.finish();
    }
}
