/*
 * Runs on the handler's thread: a message with what set to 1 asks the view to focus again, but
 * only while the view still holds a camera.
 */
package com.evsavel.duprivacylock.view;

import android.os.Handler;
import android.os.Message;

/**
 * Retries the focus of FrontPhotoCaptureSurfaceView: message 1 focuses again.
 */
final class PreviewCallbackHandler extends Handler {
    private final FrontPhotoCaptureSurfaceView view;

    PreviewCallbackHandler(FrontPhotoCaptureSurfaceView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1 && view.camera != null) {
            view.focusCamera();
        }
    }
}
