package unnamed;

import android.view.View;

import com.duapps.dulauncher.update.DownloadAskActivity;

/**
 * The ask screen's OK: the update download starts and its progress screen opens.
 */
public final class OkClickListener implements View.OnClickListener {

    private final DownloadAskActivity activity;

    public OkClickListener(DownloadAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DownloadManager.getInstance(activity).startDownload();
        DownloadAskActivity.onOkClicked(activity);
    }
}
