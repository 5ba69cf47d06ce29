package com.baidu.dulauncher.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Base64;
import android.util.Log;

import com.baidu.util.log.ErrorLogger;

import java.io.ByteArrayOutputStream;

/**
 * Receives the still picture from the camera and hands a bitmap plus a Base64 JPEG to the activity
 * held by the autofocus callback.
 */
final class CapturePictureCallback implements android.hardware.Camera.PictureCallback {

    private CaptureAutoFocusCallback owner;
    
    CapturePictureCallback(CaptureAutoFocusCallback owner){
         this.owner = owner;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        // Without an activity there is nowhere to deliver the picture, so it is dropped.
        if (owner.captureActivity == null) {
            ErrorLogger.logError("activity null");
            return;
        }

        camera.getParameters();
        int dataWidth = owner.captureActivity.getPreviewWidth();
        int dataHeight = owner.captureActivity.getPreviewHeight();
        // The buffer is read as NV21 at the activity's preview size, which needs width*height*3/2
        // bytes, e.g. 460800 for 640x480.
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, dataWidth, dataHeight, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, dataWidth, dataHeight), 70, stream);
        byte[] rawdata = stream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the encoded output.
        rawdata = Base64.encode(rawdata, Base64.DEFAULT);

        Bitmap barcodeBitmap = null;
        try {
            barcodeBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Log.e("anxin1", "," + barcodeBitmap.getWidth() + "," + barcodeBitmap.getHeight());
            if (owner.captureActivity != null) {
                owner.captureActivity.setBarcodeResult(barcodeBitmap, rawdata);
                owner.captureActivity.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached whether or not decoding above threw, so the state becomes 1 either way.
        owner.captureActivity.setCaptureState(1);
    }
}
