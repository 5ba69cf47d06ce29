/*
 * Draws small colored rectangles whose spread is driven by a progress value, so an animator can
 * fan them out across the view. Each piece gets a random color and size once, at construction.
 * Every draw recomputes each rectangle from progress, the view width and the piece's column and
 * row, and adds a fresh random vertical jitter.
 */
package com.baidu.launcher.i18n.coloregg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.util.DipUtils;

import java.util.Random;

public class CheerView extends View {

    /**
     * Set through setProgress by an ObjectAnimator on the "progress" property; at 0 every piece
     * stays at its start position.
     */
    private float progress = 0.0f;
    private GridCell[] pieces = new GridCell[28];
    private int sizeMax;
    private int sizeMin;

    private static final int[] colors = new int[]{Color.parseColor("#ffe68c"),
            Color.parseColor("#ffd81c"), Color.parseColor("#ffad52"),
            Color.parseColor("#ff7b47"), Color.parseColor("#ff7800"),
            Color.parseColor("#fff900"), Color.parseColor("#ff8962")};

    public CheerView(Context context) {
        super(context);
        initPieces();
    }

    public CheerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPieces();
    }

    public CheerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPieces();
    }

    /**
     * The animator calls this setter on each frame, and invalidate schedules onDraw so the new
     * value is drawn.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private void initPieces() {
        sizeMin = DipUtils.dpToPx(3f);
        sizeMax = DipUtils.dpToPx(7f);
        Random rand = new Random();
        for (int i = 0; i < pieces.length; i++) {
            pieces[i] = new GridCell(this, colors[rand.nextInt(colors.length)], i);
            // A bound of sizeMax - sizeMin + 1 makes both ends reachable; for example, 6 and 14
            // pixels give sizes 6 through 14.
            pieces[i].width = sizeMin + rand.nextInt(sizeMax - sizeMin + 1);
            pieces[i].height = sizeMin + rand.nextInt(sizeMax - sizeMin + 1);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerX = width >> 1;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The start position is shifted further with every piece
        int startX = centerX;
        for (int i = 0; i < pieces.length; i++) {
            int endX = 0;
            if (pieces[i].column == 0) {
                endX = 0;
            } else if (pieces[i].column == 1) {
                endX = (centerX >> 1);
            } else if (pieces[i].column == 2) {
                endX = centerX + (centerX >> 1);
            } else if (pieces[i].column == 3) {
                endX = width;
            }
            // startX carries over between pieces: each column 1 piece moves it 10 pixels left,
            // each column 2 or 3 piece moves it 20 or 30 right, and column 0 leaves it unchanged.
            if (pieces[i].column < 2) {
                startX -= pieces[i].column * 10;
            } else {
                startX += pieces[i].column * 10;
            }

            // Share of the distance to the column's end covered so far, scaled by row over 7. With
            // endX 100, startX 190, row 3 and progress 0.5, this is 90 * 1.5 / 7, truncated to 19.
            int targetX = (int) (Math.abs(endX - startX) * (pieces[i].row * progress) / 7.0f);

            // New jitter from -20 to 19 on every draw, so pieces shift vertically even when
            // progress is unchanged.
            int randomValue = new Random().nextInt(40);
            randomValue -= 20;

            int left = 0, top = 0;
            // Each column places its piece on its own straight line: left moves toward endX, and
            // top follows left with a slope of 1, 4, -4 or -1 plus a dp offset.
            if (pieces[i].column == 0) {
                left = startX - targetX;
                top = DipUtils.dpToPx(100) + left + randomValue;
            } else if (pieces[i].column == 1) {
                left = startX - targetX;
                top = 4 * left - DipUtils.dpToPx(200) + randomValue;
            } else if (pieces[i].column == 2) {
                left = startX + targetX;
                top = -4 * left + DipUtils.dpToPx(600) + randomValue;
            } else {
                left = startX + targetX;
                top = -left + DipUtils.dpToPx(300) + randomValue;
            }
            Rect rect = new Rect(left, top, left + pieces[i].width, top + pieces[i].height);
            paint.setColor(pieces[i].index);
            canvas.drawRect(rect, paint);
        }
    }

}
