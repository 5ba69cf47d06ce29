/*
 * Sizes and styles an animated scan-line view whose opacity cycles over nine frames. The
 * constructor creates a ScanLineHandler bound to the view and sends it message 1. Attaching
 * re-sends that message and detaching cancels it. The handler and onDraw share frameCount, which
 * picks the paint's alpha on each draw.
 */
package com.baidu.dulauncher.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

public final class ScanLineView extends View {
    private Paint paint;
    Handler handler;
    /**
     * Read modulo 9 in onDraw to pick one of the nine alpha steps.
     */
    int frameCount = 0;
    private String deviceModel;

    public ScanLineView(Context context) {
        super(context);
        setWillNotDraw(false);
        paint = new Paint();
        deviceModel = Build.MODEL;
        handler = new ScanLineHandler(this);
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The measure specs are ignored. With density 1.5 the larger case gives 312 by 315 pixels.
        // API below 8, or a model name containing either string, gets 140 dp square.
        if ((Build.VERSION.SDK_INT >= 8) && !this.deviceModel.contains("5830i") && !this.deviceModel.contains("S5360")) {
            setMeasuredDimension((int) (208 * metrics.density), (int) (210 * metrics.density));
        } else {
            setMeasuredDimension((int) (140 * metrics.density), (int) (140 * metrics.density));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing any pending message 1 first means attaching right after construction leaves one
        // queued message, not two.
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps message 1 from being delivered once the view is off the window.
        handler.removeMessages(1);
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // This color has a zero alpha byte, so the setAlpha calls below supply its opacity.
        paint.setColor(0x51ad00);

        // Remainders 0 to 3 stay fully opaque, then step through 0xa0, 0x5f and 0x1e and back up.
        // For example, frameCount 13 gives remainder 4, so alpha is 0xa0.
        if ((frameCount % 9 == 0) || (frameCount % 9 == 1) || (frameCount % 9 == 2) || (frameCount % 9 == 3)) {
            paint.setAlpha(0xff);
        } else if (frameCount % 9 == 4) {
            paint.setAlpha(0xa0);
        } else if (frameCount % 9 == 5) {
            paint.setAlpha(0x5f);
        } else if (frameCount % 9 == 6) {
            paint.setAlpha(0x1e);
        } else if (frameCount % 9 == 7) {
            paint.setAlpha(0x5f);
        } else if (frameCount % 9 == 8) {
            paint.setAlpha(0xa0);
        }
    }

}
