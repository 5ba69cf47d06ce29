/*
 * Turns integer message codes into camera actions on the thread that owns this handler. The codes
 * cover opening the camera, delivering decoded text, arming one-shot preview frames for the
 * decoder, starting and stopping preview, autofocus, and starting an OCR upload thread. All of
 * them share one camera reference and a previewing flag. The camera must first be opened by
 * message 14 before initialize(), because initialize() passes the camera to the surface callback
 * and decoder and calls it directly. stop() then drops pending frame and result messages and
 * releases the decoder.
 */
package com.baidu.dulauncher.qrcode;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.baidu.util.log.ErrorLogger;

public final class CameraHandler extends Handler {

    /**
     * Stays null until openCamera() succeeds, and message 5 sets it back to null after release;
     * most cases check it before use.
     */
    private Camera camera = null;
    /**
     * Set by message 4 and cleared by message 5 and pauseDecoding(); messages 6 and 10 refocus
     * only while it is true.
     */
    private boolean previewing = false;
    private PreviewFrameDecoder decoder = null;
    private SurfaceHolder surfaceHolder = null;
    private BdCaptureActivity captureActivity = null;
    private CameraSurfaceCallback surfaceCallback = null;
    private CaptureAutoFocusCallback frameCallback = null;
    private OcrUploadTask decodeTask = null;
    /**
     * Cleared when opening fails; stop() then skips decoder cleanup, since initialize() may never
     * have built a decoder.
     */
    private boolean cameraAvailable = true;

    /**
     * Only stores the activity and creates the autofocus callback; the camera is not opened until
     * message 14 arrives.
     */
    public CameraHandler(BdCaptureActivity captureActivity) {
        this.captureActivity = captureActivity;

        String model = Build.MODEL; // 机型
        frameCallback = new CaptureAutoFocusCallback();
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Code 0 carries the decoded string in obj and forwards it to the activity.
            case 0: {
                String result = (String) message.obj;
                captureActivity.handleDecodedText(result);
                break;
            }
            // Codes 1 and 2 both re-arm the one-shot callback, so the decoder receives exactly one
            // more preview frame.
            case 1:
                requestPreviewFrame();
                break;
            case 2:
                requestPreviewFrame();
                break;
            // With an open camera the activity gets a null result; without one there is nothing to
            // scan, so the activity is finished.
            case 3:
                if (camera != null) {
                    captureActivity.handleDecodedText(null);
                } else {
                    captureActivity.finish();
                }
                break;
            // Binds the focus callback to this handler and activity before the first autofocus.
            // Focus runs only when the device reports autofocus and passes the activity's device
            // check.
            case 4:
                previewing = true;
                frameCallback.setup(this, captureActivity);
                if (camera != null) {
                    if (captureActivity.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
                        if (BdCaptureActivity.isNotBlacklistedDevice()) {
                            camera.autoFocus(frameCallback);
                        }
                    }
                }
                break;
            // Callbacks are cleared before stopPreview() and release(), so no frame or error
            // reaches a released camera. Any Throwable is logged, and previewing stays false
            // either way.
            case 5:
                previewing = false;
                if (camera != null) {
                    try {
                        this.camera.setPreviewCallback(null);
                        camera.setErrorCallback(null);
                        this.camera.stopPreview();
                        this.camera.release();
                        camera = null;
                    } catch (Throwable e) {
                        ErrorLogger.logThrowable(e);
                    }
                }
                break;
            // Repeats autofocus only while previewing and while the activity's capture state is 0
            // or 1; the rotation is set to 1 before each focus request.
            case 6:
                try {
                    if (previewing && camera != null) {
                        if (captureActivity.getPackageManager().hasSystemFeature(
                                PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
                            if (BdCaptureActivity.isNotBlacklistedDevice()) {
                                if (captureActivity.getCaptureState() == 0
                                        || captureActivity.getCaptureState() == 1) {
                                    captureActivity.setRotation(1);
                                    camera.autoFocus(frameCallback);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    ErrorLogger.logThrowable(e);
                }
                break;
            // Cancels a pending autofocus under the same feature and device checks used to start
            // one.
            case 7:
                if (camera != null) {
                    if (captureActivity.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
                        if (BdCaptureActivity.isNotBlacklistedDevice()) {
                            camera.cancelAutoFocus();
                        }
                    }
                }
                break;
            // Unlike codes 4, 6 and 7, this path checks only the previewing flag and scan mode 0
            // before focusing.
            case 10:
                if (previewing && captureActivity.getScanMode() == 0) {
                    camera.autoFocus(frameCallback);
                }
                break;
            // The raw bytes in obj go to an OcrUploadTask on a new thread, so the upload does not
            // block this handler's thread.
            case 11: {
                byte[] rawData = (byte[]) message.obj;
                decodeTask = new OcrUploadTask(rawData, this, captureActivity);
                new Thread(decodeTask).start();
                break;
            }
            case 13:
                camera.startPreview();
                break;
            // Opens the camera on this thread and reports the outcome to the activity through
            // initCamera().
            case 14: {
                boolean isOpenSuccess = openCamera();
                if (captureActivity != null) {
                    captureActivity.initCamera(isOpenSuccess);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The one-shot callback fires for a single frame, so each frame request must re-arm it.
     */
    private void requestPreviewFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(decoder);
        }
    }

    /**
     * Returns true straight away when a camera is already held. Otherwise it opens the default
     * camera with the flash turned off; any exception marks the camera unavailable and returns
     * false.
     */
    private boolean openCamera() {
        if (camera == null) {
            try {
                camera = android.hardware.Camera.open();
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // 关闭闪光
                camera.setParameters(params);
            } catch (Exception e) {
                e.printStackTrace();
                cameraAvailable = false;
                return false;
            }
        }

        // Camera.open() returns null on devices without a back-facing camera, so a null result
        // also counts as unavailable.
        if (camera == null) {
            cameraAvailable = false;
        }

        return camera != null;
    }

    /**
     * Requires the camera already opened by message 14. Registers the surface callback and arms
     * the decoder for the first frame; it always returns true.
     */
    public final boolean initialize(SurfaceHolder surfaceHolder, Activity resource) {
        surfaceCallback = new CameraSurfaceCallback(this, camera, resource);
        decoder = new PreviewFrameDecoder(this, this.camera, this.captureActivity);
        this.surfaceHolder = surfaceHolder;
        this.surfaceHolder.addCallback(surfaceCallback);
        camera.setOneShotPreviewCallback(decoder);

        return true;
    }

    /**
     * Removing pending codes 0 and 1 stops stale results and frame requests from running after
     * stop. Later frame requests then pass a null decoder.
     */
    public final void stop() {
        if (cameraAvailable) {
            removeMessages(0);
            removeMessages(1);
            decoder.resetPixels();
            decoder = null;
        }
    }

    /**
     * 停止扫描
     */
    public final void pauseDecoding() {
        // The camera stays open; only the refocus loop in messages 6 and 10 stops.
        previewing = false;
    }
}
