/*
 * Converts a preview frame with PhotoCaptureRequest.toJpeg and hands the JPEG, with the package
 * and app name given at construction, to its CaptureCallback. A frame that fails conversion never
 * reaches the callback.
 */
package com.evsavel.duprivacylock.lock.photo;

import android.hardware.Camera;

/**
 * One break-in photo of a pattern lock screen, handed to its CaptureCallback.
 */
public final class CaptureRequest implements Camera.PreviewCallback {
    private final String packageName;
    private final String appName;
    private final CaptureCallback callback;

    public CaptureRequest(String packageName, String appName, CaptureCallback callback) {
        this.packageName = packageName;
        this.appName = appName;
        this.callback = callback;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        byte[] jpeg = PhotoCaptureRequest.toJpeg(data, camera);
        if (jpeg != null) {
            callback.onCaptured(packageName, appName, jpeg);
        }
    }
}
