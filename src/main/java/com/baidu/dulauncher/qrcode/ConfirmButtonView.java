/*
 * Draws a fixed 80×32 dp rounded button with a centered confirm label. The fill uses a translucent
 * vertical gradient, or a solid color while the button is pressed. Touch events toggle the pressed
 * look and then go to the normal View handling, so click listeners still fire.
 */
package com.baidu.dulauncher.qrcode;

import com.duapps.dulauncher.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

final class ConfirmButtonView extends View {

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; it selects both the fill and
     * the label color.
     */
    private boolean pressed;
    private Paint paint;
    private LinearGradient gradient;

    public ConfirmButtonView(CropOverlayView cropOverlayView, Context context) {
        super(context);
        setClickable(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(getResources().getColor(R.color.confirm_or_retake_button_color));
        this.paint.setTextSize(20 * metrics.density);

        // The gradient spans the button's 32 dp height, top to bottom, at 0xcc alpha.
        this.gradient = new LinearGradient(0, 0, 0, 32 * metrics.density, 0xccffffff, 0xccededed,
                Shader.TileMode.CLAMP);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.pressed = false;
                invalidate();
                break;
        }

        // Passing the event to the superclass keeps the click detection that setClickable(true)
        // enabled.
        return super.onTouchEvent(event);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size ignores the parent's constraints; at density 2 it measures 160×64 px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        setMeasuredDimension((int) (80 * metrics.density), (int) (32 * metrics.density));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // The shader is cleared at the end of every draw, so the pressed fill is the solid color
        // and not the gradient.
        if (this.pressed) {
            this.paint.setColor(getResources().getColor(R.color.green_photo));
        } else {
            this.paint.setShader(this.gradient);
        }

        this.paint.setStyle(Paint.Style.FILL);

        int cornerRadius = (int) (2 * metrics.density);

        RectF bounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, this.paint);

        this.paint.setShader(null);
        this.paint.setColor(0xffaaaaaa);
        this.paint.setStyle(Paint.Style.STROKE);

        bounds.inset(1, 1);

        String label = getResources().getString(R.string.confirm_button_label);
        // Centers the text horizontally; for example, a 160 px button with 60 px of text starts it
        // at x = 50.
        int left = (int) ((getMeasuredWidth() - this.paint.measureText(label)) / 2);
        int baseline = (int) android.support.v4.app.v.a(getMeasuredHeight(), this.paint);

        if (this.pressed) {
            this.paint.setColor(getResources().getColor(R.color.crop_label_font_color));
        } else {
            this.paint.setColor(getResources().getColor(R.color.confirm_or_retake_button_color));
        }

        canvas.drawText(label, left, baseline, this.paint);
    }
}
