/*
 * Receives camera autofocus results. Each result resets the activity's rotation to 0, marks a
 * successful focus on the activity, and posts message code 6 to the handler after 500 ms. setup
 * must run before the first callback, because onAutoFocus uses captureActivity without a null
 * check. When there is no handler, nothing is marked or posted.
 */
package com.baidu.dulauncher.qrcode;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.os.Handler;
import android.os.Message;

public final class CaptureAutoFocusCallback implements AutoFocusCallback {

    BdCaptureActivity captureActivity;
    private Handler handler;

    public CaptureAutoFocusCallback() {
        new CapturePictureCallback(this);
    }
  
    public final void setup(Handler mhandler, BdCaptureActivity captureActivity) {
        this.handler = mhandler;
        this.captureActivity = captureActivity;
    }
  
    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        captureActivity.setRotation(0);
        
        if (handler != null) {
            if (success){
                captureActivity.setFocusRequested();
            }
            
            Message focusMessage = handler.obtainMessage(6);
            handler.sendMessageDelayed(focusMessage, 500L);
        }
    }
}
