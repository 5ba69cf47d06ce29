/*
 * Opens the camera with the given id in the background, then on the UI thread hands it to the
 * view's camera field.
 */
package com.evsavel.duprivacylock.view;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.view.SurfaceHolder;

/**
 * Opens a camera off the UI thread for FrontPhotoCaptureSurfaceView and starts its preview once
 * the view's surface exists.
 */
final class CameraOpenTask extends AsyncTask<Void, Void, Camera> {
    /** Set before the task runs and cleared when it ends. */
    volatile boolean running;
    private final FrontPhotoCaptureSurfaceView view;
    private final int cameraId;

    CameraOpenTask(FrontPhotoCaptureSurfaceView view, int cameraId) {
        this.view = view;
        this.cameraId = cameraId;
    }

    @Override
    protected Camera doInBackground(Void... params) {
        try {
            // An id past the camera count, or a camera whose open throws RuntimeException, yields
            // null.
            return cameraId < Camera.getNumberOfCameras() ? Camera.open(cameraId) : null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Camera camera) {
        // Cleared before the null check, so a failed open also ends the running state.
        running = false;
        if (camera == null) {
            return;
        }
        view.camera = camera;
        SurfaceHolder holder = view.getHolder();
        // If the surface already exists, its creation callback fired before the camera was ready,
        // so surfaceCreated is called again here. Otherwise nothing more is done now.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            view.surfaceCreated(holder);
        }
    }
}
