/*
 * Camera preview callback that copies a centred square of each frame's luminance bytes into an
 * ARGB int buffer and passes it to BdBarCode. A decoded result goes to the handler as message 0
 * with UTF-8 text. An empty decode posts message 1 after 200 ms. The activity's capture, default
 * and result states decide whether a frame is decoded at all. The pixel buffer is allocated once
 * and kept until resetPixels clears it.
 */
package com.baidu.dulauncher.qrcode;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.baidu.browser.qrcode.BdBarCode;
import com.baidu.util.log.ErrorLogger;

public final class PreviewFrameDecoder implements Camera.PreviewCallback {

    private BdBarCode decoder;
    /**
     * Allocated on the first copy with that frame's size × imageHeight entries and reused
     * afterwards. Call resetPixels before the preview or square size changes.
     */
    private int[] pixels;
    private Handler handler;
    private BdCaptureActivity activity;

    public PreviewFrameDecoder(Handler handler, Camera camera, BdCaptureActivity activity) {
        this.decoder = new BdBarCode();
        this.handler = handler;
        this.activity = activity;

        Camera.Parameters parameters = camera.getParameters();

        int previewWidth  = parameters.getPreviewSize().width;
        int previewHeight = parameters.getPreviewSize().height;
    }

    /**
     * Reads data[y*imageWidth + x], which is the luminance plane of the default NV21 preview
     * format. It covers imageHeight rows starting at top and size columns starting at left. Each
     * target index is checked against the buffer length and each source index against data.length,
     * so rows past the frame's end are skipped.
     */
    private void copyLuminanceRegion(byte[] data, int imageWidth, int imageHeight, int left, int top, int size) {
        try {
            int pivotX, pivotY, sourcePivotY;

            int pixelCount = size * imageHeight;
            int maxSize = data.length;
            int rowOffset;
            byte b;

            if (pixels == null) {
                pixels = new int[pixelCount];
            }

            for (pivotY = top; pivotY < top + imageHeight; pivotY++) {
                for (pivotX = left; pivotX < left + size; pivotX++) {
                    rowOffset = (pivotY - top) * size + (pivotX - left);
                    sourcePivotY = pivotY * imageWidth + pivotX;

                    if (rowOffset < pixelCount && sourcePivotY < maxSize) {
                        b = data[sourcePivotY];
                        // Puts the byte into R, G and B with full alpha. For example, 0x80 × 65793
                        // = 0x808080, giving 0xFF808080.
                        pixels[rowOffset] = 0xFF000000 | ((b & 0xff) * 65793);
                    }
                }
            }
        } catch (Throwable thr) {
            // Everything, including an allocation failure, is swallowed here. Decoding then runs
            // on whatever pixels holds.
            thr.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // skip decoding when the activity or handler is missing or the capture state is 1
        if ((activity == null) || (handler == null) || (activity.getCaptureState() == 1)) {
            return;
        }

        // retry after 300ms while in default state
        if (activity.getDefaultState() == 1) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, 300);

            return;
        }

        // skip decoding while the result status is 1
        if (activity.getResultStatus() == 1) {
            return;
        }

        Camera.Parameters parameters = null;

        try {
            parameters = camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logError("Camera getParameters failed");
        }

        // Frames are dropped here without posting message 1, unlike the empty-decode path.
        if ((parameters == null) || (parameters.getPreviewSize() == null)) {
            ErrorLogger.logError("get NULL camera parameters");
            return;
        }

        int width = parameters.getPreviewSize().width;
        int height = parameters.getPreviewSize().height;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = metrics.density;
        Rect viewFinder = new Rect(activity.getViewfinderView().getFrame());
        int minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        int baseSize;

        if (minSize != 0) {
            // Scales the viewfinder width from screen pixels into preview pixels. Example:
            // viewfinder 600, screen shorter side 1080, preview 1280 by 720 gives 600/1080 × 720 =
            // 400. Adding 10 × density 3 then gives 430.
            baseSize = (int) ((float) viewFinder.width() / (float) minSize * Math.min(width, height));
        } else {
            baseSize = Math.min(width, height);
        }

        baseSize += 10 * metrics.density;

        // The square is centred in the preview rather than placed at the viewfinder's position.
        // Continuing the example: (1280−430)/2 = 425 and (720−430)/2 = 145.
        int baseX = (width - baseSize) / 2;
        int baseY = (height - baseSize) / 2;

        copyLuminanceRegion(data, width, height, baseX, baseY, baseSize);

        int decodeSize = 0;
        byte[] decodeBuffer = new byte[1500];

        try {
            // decode fills the 1500-byte buffer and returns a byte count; a thrown error is
            // treated as a count of 0.
            decodeSize = decoder.decode(pixels, decodeBuffer, baseSize, baseSize);
        } catch (Throwable th) {
            ErrorLogger.logThrowable(th);
            decodeSize = 0;
        }

        if (decodeSize <= 0) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, 200);
        } else {
            // A count of 1 yields an empty string. An encoding failure sends nothing.
            try {
                // drop the trailing terminator byte of the decoded string
                Message message = handler.obtainMessage(0, new String(decodeBuffer, 0, decodeSize - 1, "UTF-8"));
                message.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the next frame allocate a fresh buffer sized for the current preview and square.
     */
    public void resetPixels() {
        pixels = null;
    }

}
