/*
 * Closes the progress screen when clicked. Nothing here cancels the download, so it goes on in the
 * download manager's worker thread.
 */
package unnamed;

import android.view.View;

import com.duapps.dulauncher.update.DownloadProgressActivity;

/**
 * The progress screen's Continue: the screen closes and the download goes on in the background,
 * shown in the status bar.
 */
public final class ContinueClickListener implements View.OnClickListener {

    private final DownloadProgressActivity activity;

    public ContinueClickListener(DownloadProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
