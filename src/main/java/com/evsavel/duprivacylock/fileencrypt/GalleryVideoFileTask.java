/*
 * Processes the given video files in order on a worker thread and counts each one. In encrypt mode
 * it caches each file's thumbnail and then protects the file. On completion or cancellation it
 * dismisses the progress dialog, reports the count to the video preview activity and saves the
 * encrypted counts.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

final class GalleryVideoFileTask extends AsyncTask<MediaFile, Void, Integer> {
    private GalleryVideoSelectedPreviewActivity activity;
    /**
     * Supplies the context for protectFile and is dismissed once the task ends either way.
     */
    private final ProgressDialog progressDialog;

    @Override
    protected final Integer doInBackground(MediaFile... mfs) {
        int result = 0;
        for (MediaFile mf : mfs) {
            // Checked before each file, so a cancel takes effect between files and the file in
            // progress completes.
            if (isCancelled()) {
                Log.i("videoencrypt", "doInBackground : decrypt canncel by user");
                break;
            }
            Log.i("videoencrypt", "doInBackground, continue to encrypt file " + mf.getPath());
            // Outside encrypt mode nothing happens to the file, but it is still counted.
            if (FileUtils2.isEncryptMode()) {
                MediaGridAdapter.cacheThumbnail(mf.getPath());
                FileProtector.protectFile(progressDialog.getContext(), mf);
            }
            result++;
        }
        Log.i("videoencrypt", "doInBackground: processed count : " + Integer.toString(result));
        return result;
    }

    @Override
    protected final void onCancelled(Integer result) {
        // Runs on the UI thread with the partial count, e.g. a cancel after 2 of 4 files reports
        // 2.
        finish(result);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        finish(result);
    }

    GalleryVideoFileTask(GalleryVideoSelectedPreviewActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    private void finish(Integer result) {
        progressDialog.dismiss();
        super.onPostExecute(result);
        // isCancelled tells the activity which outcome to report alongside the count.
        GalleryVideoSelectedPreviewActivity.showResultAndFinish(activity, isCancelled(), result);
        FileUtils.saveEncryptedCounts(activity);
    }
}
