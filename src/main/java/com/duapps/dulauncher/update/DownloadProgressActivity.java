/*
 * Shows a download progress dialog and registers itself with the DownloadManager instance as a
 * progress listener. Each callback turns byte counts into a percentage and hands it to
 * ProgressHandler as message 2 with the value in arg1, and completion sends message 1. The static
 * accessors give outside helpers access to the progress bar and the manager. A completion with any
 * result other than 2 also unregisters the activity, so later callbacks stop reaching it.
 */
package com.duapps.dulauncher.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import unnamed.DXDownloadProgressListener;
import com.duapps.dulauncher.DebugConfig;
import unnamed.ContinueClickListener;
import unnamed.CancelDownloadClickListener;
import unnamed.ProgressHandler;
import unnamed.DownloadManager;

public class DownloadProgressActivity extends Activity implements
        DXDownloadProgressListener {

    private ProgressHandler handler;
    private ProgressBar progressBar;
    private DownloadManager downloadManager;

    /**
     * Static accessors expose private fields to helper classes that receive the activity.
     */
    public static ProgressBar getProgressBar(DownloadProgressActivity activity) {
        return activity.progressBar;
    }

    public static DownloadManager getDownloadManager(DownloadProgressActivity activity) {
        return activity.downloadManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_download_progress_dialog);

        // The handler is created before the listener is registered at the end of onCreate, so
        // every callback finds a handler to post to.
        handler = new ProgressHandler(this, null);
        downloadManager = DownloadManager.getInstance(getApplicationContext());

        String message = getString(R.string.update_download_message,
                getString(R.string.launcher_application_name));

        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(R.string.update_title_download);
        textView = (TextView) findViewById(R.id.message);
        textView.setText(message);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The maximum of 100 matches the 0–100 values sent in arg1.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);

        Button okButton = (Button) findViewById(R.id.ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(R.string.update_download_continue);
        okButton.setOnClickListener(new ContinueClickListener(this));

        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.update_download_cancel);
        cancelButton.setOnClickListener(new CancelDownloadClickListener(this));

        // Registration comes last, after the handler, manager and progress bar are all set.
        downloadManager.addProgressListener(this);
    }

    @Override
    public void onDownloadStart(Context context, String filename,
            long bytesSoFar, long totalBytes) {

        if (DebugConfig.verbose) {
            Log.d("DownloadActivity", "downloading is started, filename: "
                    + filename + ", bytes received: " + bytesSoFar
                    + ", total received: " + totalBytes);
        }

        // 750 of 3000 bytes gives 75000/3000 = 25; an unknown or zero total gives 0.
        updateProgress((totalBytes > 0) ? (int) ((100 * bytesSoFar) / totalBytes) : 0);
    }

    @Override
    public void onUpdateProgress(Context context, long bytesSoFar,
            long totalBytes) {

        if (DebugConfig.verbose) {
            Log.d("DownloadActivity",
                    "downloading progress updated, bytes received: "
                            + bytesSoFar + ", totalBytes: " + totalBytes);
        }
        // Unlike DXDownloadProgressListenerImpl, an unknown total posts 0 here instead of keeping
        // the last value.
        updateProgress(totalBytes > 0 ? (int) ((100 * bytesSoFar) / totalBytes) : 0);
    }

    @Override
    public void onDownloadComplete(Context context, String filename,
            boolean success, int retryAfter, String newUri, int result) {
        if (DebugConfig.verbose) {
            Log.i("DownloadActivity", "downloading completed, success: "
                    + success + ", filename: " + filename + ", retryAfter: "
                    + retryAfter + ", newUri: " + newUri + ", result: " + result);
        }

        // Result 2 sends no completion message and leaves the activity registered for further
        // callbacks.
        if (result != 2) {
            handler.sendEmptyMessage(1);
            downloadManager.removeProgressListener(this);
        }
    }

    private void updateProgress(int progress) {
        // Message 2 carries the percentage in arg1 for ProgressHandler.
        Message m = new Message();
        m.what = 2;
        m.arg1 = progress;
        handler.sendMessage(m);
    }

}
