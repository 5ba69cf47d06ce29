/*
 * Click handler that passes the ask screen's Cancel to DownloadAskActivity.onCancelClicked, with
 * the activity it was made for; what Cancel does is decided there.
 */
package unnamed;

import android.view.View;

import com.duapps.dulauncher.update.DownloadAskActivity;

/**
 * The ask screen's Cancel.
 */
public final class CancelClickListener implements View.OnClickListener {

    private final DownloadAskActivity activity;

    public CancelClickListener(DownloadAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DownloadAskActivity.onCancelClicked(activity);
    }
}
