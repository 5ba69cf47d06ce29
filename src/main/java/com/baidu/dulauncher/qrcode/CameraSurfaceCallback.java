/*
 * Ties a SurfaceView's lifecycle to a Camera. surfaceCreated attaches the preview display.
 * surfaceChanged records the surface size and runs configureCamera. surfaceDestroyed clears the
 * ready flag and sends message 5 to the owner's handler. configureCamera picks a preview size with
 * findBestPreviewSize, sets focus mode and display rotation, applies the parameters, starts the
 * preview and then sends message 4. The static cameraReady flag is shared with CameraStartHandler,
 * which waits on it, so binding must succeed before configuration can run from there.
 */
package com.baidu.dulauncher.qrcode;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CameraSurfaceCallback implements SurfaceHolder.Callback {

    private Camera camera;
    private Handler handler;
    private Point previewSize;
    private Point screenSize;
    /**
     * Static, so every instance and CameraStartHandler see one value. It is set only after
     * setPreviewDisplay succeeds and cleared in surfaceDestroyed.
     */
    static boolean cameraReady = false;

    // Current preview surface size
    private int viewWidth;
    /**
     * Both stay 0 until the first surfaceChanged. configureCamera later swaps them in place, so
     * after that call they hold the larger side first.
     */
    private int viewHeight;
    /**
     * Package-visible so CameraStartHandler can finish it. configureCamera casts it to
     * BdCaptureActivity when reporting the preview size.
     */
    Activity activity;

    public CameraSurfaceCallback(Handler handler, Camera camera, Activity activity) {
        new CameraStartHandler(this);
        this.activity = activity;
        this.camera = camera;
        this.handler = handler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        bindPreviewDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int what, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;

        configureCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before the handler is told, so a pending CameraStartHandler poll keeps waiting
        // instead of configuring a camera whose surface is gone.
        cameraReady = false;
        handler.obtainMessage(5).sendToTarget();
    }

    void bindPreviewDisplay(SurfaceHolder holder) {
        // Either failure releases the camera and nulls the field. A later configureCamera then
        // fails inside its catch-all and only prints a stack trace, with no preview and no message
        // 4.
        try {
            camera.setPreviewDisplay(holder);
            cameraReady = true;
        } catch (RuntimeException ex1) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        } catch (IOException ex2) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }

    }

    /**
     * Sorts a copy of the supported sizes by area, largest first, and ignores sizes outside 150400
     * to 921600 pixels. It returns at once a size whose long and short sides equal the screen's.
     * Otherwise it keeps the size whose long-to-short ratio is closest to the screen ratio. It
     * falls back to the camera's current preview size when the list is null or nothing qualifies,
     * so the result is never null.
     */
    private Point findBestPreviewSize(Camera.Parameters camParam, Point screen) {
        Point bestSize = null;

        List<Camera.Size> previewSizes = camParam.getSupportedPreviewSizes();

        if (previewSizes != null) {
            List<Camera.Size> suitablePreviewSizes = new ArrayList<Camera.Size>(previewSizes);
            PreviewSizeComparator comparator = new PreviewSizeComparator(this);

            Collections.sort(suitablePreviewSizes, comparator);

            float bestRatio = Float.POSITIVE_INFINITY;
            // configureCamera builds screen with x ≥ y, so this is at least 1. For example, 1920
            // by 1080 gives about 1.778.
            float targetRatio = (float) screen.x / screen.y;
            float bestRatioDiff = Float.POSITIVE_INFINITY;
            float ratioDiff;

            for (Camera.Size previewSize : suitablePreviewSizes) {
                int previewSizeX = previewSize.width;
                int previewSizeY = previewSize.height;
                int previewPixels = previewSizeX * previewSizeY;

                if (previewPixels < 150400) {
                    continue;
                }

                if (previewPixels > 921600) {
                    continue;
                }

                // A portrait-shaped size is flipped only for the comparisons; the Point that is
                // kept uses the camera's own width and height order.
                boolean matchRatio = (previewSizeX < previewSizeY);
                int maxPreview = matchRatio ? previewSizeY : previewSizeX;
                int minPreview = matchRatio ? previewSizeX : previewSizeY;

                if ((maxPreview == screen.x) && (minPreview == screen.y)) {
                    bestSize = new Point(previewSizeX, previewSizeY);

                    break;
                }

                // Example: 1280 by 720 against a 1920 by 1080 screen gives 1280/720 ≈ 1.778, a
                // difference of about 0.
                ratioDiff = Math.abs((float) maxPreview / minPreview - targetRatio);

                // bestRatio holds the smallest ratio difference kept so far, and bestRatioDiff
                // holds the long side of the kept size. A closer ratio replaces the kept size
                // while the kept difference is above 0.08, or when the candidate's long side is
                // larger. Otherwise the candidate is skipped and bestRatio is left unchanged. The
                // first qualifying size is always taken because bestRatio starts at infinity.
                if (ratioDiff < bestRatio) {
                    if (bestRatio > 0.08 || bestRatioDiff < maxPreview) {
                        bestSize = new Point(previewSizeX, previewSizeY);
                        bestRatioDiff = maxPreview;
                    } else {
                        continue;
                    }

                    bestRatio = ratioDiff;
                }
            }

            if (bestSize == null) {
                Camera.Size defaultPreview = camParam.getPreviewSize();
                bestSize = new Point(defaultPreview.width, defaultPreview.height);
            }
        } else {
            Camera.Size defaultPreview = camParam.getPreviewSize();
            bestSize = new Point(defaultPreview.width, defaultPreview.height);
        }

        return bestSize;
    }

    /**
     * Any failure, including a null camera, is caught and printed. In that case neither
     * startPreview nor message 4 happens.
     */
    void configureCamera() {
        Camera.Parameters parameters;

        try {
            final String deviceModel = Build.MODEL;

            // keep the larger dimension as the width
            if (viewWidth < viewHeight) {
                int temp = viewWidth;
                viewWidth = viewHeight;
                viewHeight = temp;
            }

            screenSize = new Point(viewWidth, viewHeight);
            parameters = camera.getParameters();
            previewSize = findBestPreviewSize(parameters, screenSize);

            if (Build.VERSION.SDK_INT >= 5) {
                if (previewSize != null) {
                    parameters.setPreviewSize(previewSize.x, previewSize.y);
                    Log.e("qrtrace", "Found best approximate preview size: " + previewSize.x + "," + previewSize.y);
                    ((BdCaptureActivity) activity).setPreviewSize(previewSize.x, previewSize.y);
                } else {
                    if (viewWidth > viewHeight) {
                        parameters.setPreviewSize(viewWidth, viewHeight);
                    } else {
                        parameters.setPreviewSize(viewHeight, viewWidth);
                    }
                }

                // Auto focus is set only when the device reports the autofocus feature and the
                // model string does not match one excluded model.
                if ((Build.VERSION.SDK_INT >= 5) && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS) && !deviceModel.contains("Nexus One")) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }

            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            int orientation = 0;

            // getRotation needs API 8. On older builds orientation stays 0, and the ROTATION_0
            // branch does nothing because its call is gated too.
            if (Build.VERSION.SDK_INT >= 8) {
                orientation = defaultDisplay.getRotation();
            }

            // Maps display rotation 0 to camera orientation 90 (270 for one model), 90 to 0, and
            // 270 to 90. ROTATION_180 has no case, so the camera orientation is left as it was.
            switch (orientation) {
                case Surface.ROTATION_0: {
                    if (Build.VERSION.SDK_INT >= 8) {
                        if (deviceModel.compareTo("Xoom") == 0) {
                            camera.setDisplayOrientation(270);
                        } else {
                            camera.setDisplayOrientation(90);
                        }
                    }

                    break;
                }
                case Surface.ROTATION_90: {
                    if (Build.VERSION.SDK_INT >= 8) {
                        camera.setDisplayOrientation(0);
                    }

                    break;
                }
                case Surface.ROTATION_270: {
                    if (Build.VERSION.SDK_INT >= 8) {
                        camera.setDisplayOrientation(90);
                    }

                    break;
                }
            }

            if (parameters != null) {
                camera.setParameters(parameters);
            }

            // Parameters are applied before the preview starts. Message 4 is sent only after
            // startPreview returns without throwing.
            camera.startPreview();

            handler.obtainMessage(4).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
