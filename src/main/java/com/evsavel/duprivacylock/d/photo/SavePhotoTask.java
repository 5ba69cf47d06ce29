/*
 * Turns one camera preview frame into a stored photo on a background thread. The owning
 * CameraFrameCapture converts the raw YUV bytes to a bitmap and rotates it. The task then
 * compresses it to WEBP at quality 85 and inserts it through the owner's database, with the
 * owner's folder path and file name plus the capture timestamp. A null bitmap or an
 * OutOfMemoryError ends the task without storing anything.
 */
package com.evsavel.duprivacylock.d.photo;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class SavePhotoTask extends AsyncTask {
    private CameraFrameCapture owner;
    private byte[] data;
    private Camera.Size previewSize;
    private long timestamp;

    SavePhotoTask(CameraFrameCapture cameraFrameCapture, byte[] data, Camera.Size previewSize, long timestamp) {
        this.owner = cameraFrameCapture;
        this.data = data;
        this.previewSize = previewSize;
        this.timestamp = timestamp;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The task always returns null, so callers get no result back from it.
        return saveFrame();
    }

    private Void saveFrame() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            Bitmap bitmap = owner.yuvToBitmap(data, previewSize);
            if (bitmap == null) {
                return null;
            }
            Bitmap processedBitmap = owner.rotateBitmap(bitmap);
            processedBitmap.compress(Bitmap.CompressFormat.WEBP, 85, baos);
            owner.database.insertPhoto(timestamp, owner.folderPath, owner.fileName, baos.toByteArray());
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        } finally {
            try {
                // Runs in finally, so it is reached on every exit path, including the early return
                // for a null bitmap and the caught OutOfMemoryError.
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
