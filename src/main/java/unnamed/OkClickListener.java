package unnamed;

import android.content.Intent;
import android.support.v4.app.v;
import android.view.View;

import com.duapps.dulauncher.update.DownloadAskActivity;

import java.io.File;

/**
 * The ask screen's OK: the update download starts and its progress screen opens; the finished file
 * opens the package installer.
 */
public final class OkClickListener implements View.OnClickListener {

    private final DownloadAskActivity activity;

    public OkClickListener(DownloadAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DownloadManager.getInstance(activity).setCallback(new DownloadCallback() {
            @Override
            public void onDownloaded(String filename) {
                activity.getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(v.fileUri(new File(filename)), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
        });
        DownloadManager.getInstance(activity).startDownload();
        DownloadAskActivity.onOkClicked(activity);
    }
}
