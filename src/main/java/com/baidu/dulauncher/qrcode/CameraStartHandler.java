/*
 * Handles two message codes for a CameraSurfaceCallback. Message 1 binds the SurfaceHolder carried
 * in msg.obj to the camera. Message 2 waits for the shared static cameraReady flag and then
 * configures the camera, finishing the activity if configuration throws.
 */
package com.baidu.dulauncher.qrcode;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

final class CameraStartHandler extends Handler {

    private CameraSurfaceCallback cameraCallback;

    CameraStartHandler(CameraSurfaceCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            cameraCallback.bindPreviewDisplay((SurfaceHolder) msg.obj);
        } else if (msg.what == 2) {
            // While the flag is false, message 2 is posted again every 50 ms. There is no retry
            // limit, so polling stops only once bindPreviewDisplay sets cameraReady.
            if (CameraSurfaceCallback.cameraReady) {
                try {
                    cameraCallback.configureCamera();
                } catch (Exception e) {
                    cameraCallback.activity.finish();
                }
            } else {
                Message message = new Message();
                message.what = 2;
                this.sendMessageDelayed(message, 50);
            }
        }

        super.handleMessage(msg);
    }

}
