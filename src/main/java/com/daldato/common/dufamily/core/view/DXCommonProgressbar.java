/*
 * Draws a progress bar whose filled part is an orange-to-yellow gradient sliding sideways. Each
 * onDraw clips to the filled fraction, shifts the gradient by offset and posts a ProgressTicker
 * that raises offset and invalidates. Drawing therefore keeps rescheduling itself every 50 ms
 * while the view draws.
 */
package com.daldato.common.dufamily.core.view;

import com.daldato.common.dufamily.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldato.common.dufamily.DuFamilyUtils;

/**
 * <p/>
 * Show some flash effect progressbar.
 */
public class DXCommonProgressbar extends ImageView {
    private int progress = 0;
    private int max = 100;

    private Paint paint;

    /**
     * Horizontal shift of the gradient in pixels; package-visible so ProgressTicker can advance
     * it.
     */
    int offset;
    private int width;
    private int height;

    public DXCommonProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);

        // The gradient spans a third of the screen width, and MIRROR tiling repeats it back and
        // forth across the whole bar.
        paint.setShader(new LinearGradient(0, 0, DuFamilyUtils.getScreenWidth(context) / 3, 0,
                new int[]{context.getResources().getColor(R.color.progress_bar_orange), context.getResources().getColor(R.color.progress_bar_yellow)}, null, Shader.TileMode.MIRROR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saved state is restored after drawing, so the clip and shift affect only the gradient;
        // e.g. width 300, max 100 and progress 40 clip to the first 120 pixels.
        canvas.save();
        /*
        clip the region
         */
        canvas.clipRect(0, 0, progress * width / max, height);

        /*
        translate the coordinate
         */
        canvas.translate(offset, 0);

        /*
        draw paint
         */
        canvas.drawPaint(paint);

        /*
        make a callback for timer
         */
        postDelayed(new ProgressTicker(this), 50);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * Clamps to 0..max before redrawing; e.g. 150 with max 100 stores 100.
     */
    public void setProgress(int progress) {
        if (progress > max) {
            this.progress = max;
        } else if (progress < 0) {
            this.progress = 0;
        } else {
            this.progress = progress;
        }
        invalidate();
    }

    public void setMax(int max) {
        // Used by the next onDraw; the stored progress is left as it is.
        this.max = max;
    }
}
