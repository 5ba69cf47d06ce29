/*
 * Restores encrypted items by id on a worker thread and counts each id, calling recoverFile only
 * outside encrypt mode. When it finishes or is cancelled, it dismisses the progress dialog, passes
 * the count to whichever encrypted preview activity started it, and saves the encrypted counts.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

final class VideoDecryptTask extends AsyncTask<Integer, Void, Integer> {
    private Activity activity;
    private final ProgressDialog progressDialog;

    @Override
    protected final Integer doInBackground(Integer... ids) {
        int result = 0;
        for (Integer id : ids) {
            // Checked before each id, so a cancel from dismissing the dialog stops the work
            // between files.
            if (isCancelled()) {
                Log.i("videodecrypt", "doInBackground: recover canncel by user");
                break;
            }
            Log.i("videodecrypt", "doInBackground, continue to recover file " + id);
            // In encrypt mode no file is recovered, yet the id is still counted.
            if (!FileUtils2.isEncryptMode())
                FileProtector.recoverFile(activity, id.intValue());
            result++;
        }
        return result;
    }

    @Override
    protected final void onCancelled(Integer result) {
        // Gets the count reached before the cancel was seen, e.g. 1 if the cancel came during the
        // second of three ids.
        finish(result);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        finish(result);
    }

    VideoDecryptTask(Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    private void finish(Integer result) {
        progressDialog.dismiss();
        super.onPostExecute(result);
        // Any activity other than the image preview is cast to the video preview activity, so only
        // these two can start this task without a ClassCastException.
        if (activity instanceof EncryptedImageSelectedPreviewActivity) {
            EncryptedImageSelectedPreviewActivity.showRestoreResult((EncryptedImageSelectedPreviewActivity) activity, isCancelled(), result);
        } else {
            EncryptedVideoSelectedPreviewActivity.showRestoreResult((EncryptedVideoSelectedPreviewActivity) activity, isCancelled(), result);
        }
        FileUtils.saveEncryptedCounts(activity);
    }
}
