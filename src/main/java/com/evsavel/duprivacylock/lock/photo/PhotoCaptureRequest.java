/*
 * Turns one camera preview frame into a JPEG and stores it in PhotoDatabase with the current time,
 * the package and the app name. A frame that cannot be converted is dropped, and toJpeg is shared
 * with CaptureRequest.
 */
package com.evsavel.duprivacylock.lock.photo;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.evsavel.duprivacylock.d.photo.PhotoDatabase;

import java.io.ByteArrayOutputStream;

/**
 * One break-in photo: the preview frame that FrontPhotoCaptureSurfaceView hands over is stored as
 * a JPEG with the app it was taken for.
 */
public class PhotoCaptureRequest implements Camera.PreviewCallback {
    final String packageName;
    final String appName;
    private final PhotoDatabase database;

    public PhotoCaptureRequest(String packageName, String appName, PhotoDatabase database) {
        this.packageName = packageName;
        this.appName = appName;
        this.database = database;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        byte[] jpeg = toJpeg(data, camera);
        if (jpeg != null) {
            database.insertPhoto(System.currentTimeMillis(), packageName, appName, jpeg);
        }
    }

    /**
     * Treats the frame as NV21 at the camera's current preview size, so data must come from this
     * camera's preview. Example: a 640x480 preview is compressed whole, as Rect(0, 0, 640, 480),
     * at quality 80. Any runtime failure prints its stack trace and returns null, and callers then
     * store nothing.
     */
    static byte[] toJpeg(byte[] data, Camera camera) {
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, out);
            return out.toByteArray();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
