/*
 * Small 3 by 3 dot preview of a gesture. Each flag in cellStates picks an opaque white or a
 * translucent white circle, and the grid is redrawn whenever the flags are replaced or cleared.
 */
package com.baidu.launcher.i18n.hideapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.util.DipUtils;

/**
 * 手势密码点阵显示区域
 */
public class LockPatternPointView extends View {
    /**
     * White with alpha 0x33, so unselected dots stay faint.
     */
    private static final int NORMAL_COLOR = Color.parseColor("#33FFFFFF");
    private static final int SELECTED_COLOR = Color.parseColor("#FFFFFF");

    /**
     * Indexed [row][col]; onDraw reads a full 3 by 3 grid, so any replacement array must be at
     * least that size.
     */
    private boolean[][] cellStates = new boolean[3][3];

    public LockPatternPointView(Context context) {
        super(context);

        this.init();
    }

    public LockPatternPointView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.init();
    }

    public LockPatternPointView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        this.init();
    }

    /*
     * 功能描述 : 新的起始化
     */
    private void init() {
        this.clearCells();
    }

    /*
     * 功能描述 : 图表清理
     */
    private void clearCells() {
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                this.cellStates[i][j] = false;
            }
        }
    }

    /**
     * 按新状态更新点显示状态
     * 
     * @param newPattern
     *            :临近上次状态的新状态
     */
    public void setPatteredStatus(boolean[][] newPattern) {
        // Keeps the given array itself rather than a copy, so a later clear() writes false into
        // that same array.
        this.cellStates = newPattern;
        this.invalidate();
    }

    /**
     * 刷新图表，内容全清0
     */
    public final void clear() {
        this.clearCells();
        this.invalidate();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 可绘制区域大小
        final int height = getHeight() - getPaddingBottom()
                - getPaddingTop();
        final int width = getWidth() - getPaddingLeft()
                - getPaddingRight();
        // A zero-width view draws nothing; height is not checked.
        if (width != 0) {

            // 点半径及点间距
            final int radius = DipUtils.dpToPx(4.5F);
            // Gap between neighbouring dots: the shorter side minus three dot diameters, split
            // over two gaps. Example: 100 by 100 px with radius 9 gives (100 - 54) / 2 = 23.
            final int leftRuler = (Math.min(height, width) - radius * 6)
                    / 2;
            int lft = getPaddingLeft();
            int top = getPaddingTop();
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(NORMAL_COLOR);
            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 3; ++col) {
                    if (this.cellStates[row][col]) {
                        paint.setColor(SELECTED_COLOR);
                    } else {
                        paint.setColor(NORMAL_COLOR);
                    }
                    // Dot centres step by gap plus diameter from the padding corner. With the
                    // example above they fall at 9, 50 and 91, so the grid spans exactly the
                    // shorter side.
                    canvas.drawCircle(lft + radius + col * leftRuler + col
                            * 2 * radius, top + radius + row * leftRuler
                            + row * 2 * radius, radius, paint);
                }
            }
        }
    }
}
