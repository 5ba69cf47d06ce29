/*
 * Receives the still picture's JPEG bytes and Base64-encodes them. It decodes the bytes into a
 * Bitmap, hands both to the activity, restarts the preview and moves the capture state to 1.
 */
package com.baidu.dulauncher.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Base64;
import android.util.Log;

import com.baidu.util.log.ErrorLogger;

final class CapturePictureCallback implements android.hardware.Camera.PictureCallback {

    private CaptureAutoFocusCallback owner;
    
    CapturePictureCallback(CaptureAutoFocusCallback owner){
         this.owner = owner;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        // Without an activity there is nowhere to deliver the picture, so the callback stops here.
        if (owner.captureActivity == null) {
            ErrorLogger.logError("activity null");
            return;
        }

        camera.getParameters();
        // The still picture arrives already compressed as JPEG bytes. Base64.DEFAULT inserts line
        // breaks into the encoded output.
        byte[] rawdata = Base64.encode(data, Base64.DEFAULT);

        Bitmap barcodeBitmap = null;
        try {
            // Any exception while decoding or handing off the bitmap is printed and skipped.
            barcodeBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Log.e("anxin1", "," + barcodeBitmap.getWidth() + "," + barcodeBitmap.getHeight());
            if (owner.captureActivity != null) {
                owner.captureActivity.setBarcodeResult(barcodeBitmap, rawdata);
                owner.captureActivity.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when decoding failed, so the shutter in the overlay becomes active again.
        owner.captureActivity.setCaptureState(1);
    }
}
