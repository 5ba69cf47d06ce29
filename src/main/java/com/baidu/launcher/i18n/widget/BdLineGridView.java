/*
 * GridView that draws divider lines over its children in the settings_list_divider color after
 * normal drawing. The column count comes from the grid width divided by the first child's width.
 * Each cell gets a right line, a bottom line or both, chosen by its position in its row. Empty
 * slots in a partial last row get vertical lines.
 */
package com.baidu.launcher.i18n.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.duapps.dulauncher.R;

public class BdLineGridView extends GridView {

    private Paint paint;

    public BdLineGridView(Context context) {
        super(context);
        initPaint();
    }

    public BdLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BdLineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.settings_list_divider));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View firstChild = getChildAt(0);
        // With no children or an unmeasured first child there is nothing to draw, and this also
        // keeps the width division below from dividing by zero.
        if (firstChild == null || firstChild.getWidth() == 0) {
            return;
        }
        int width = getWidth();
        int widthOfChild = firstChild.getWidth();
        // For example, a width of 400 and a child width of 100 give 4 columns; integer division
        // drops any remainder.
        int col = width / widthOfChild;
        int childCount = getChildCount();
        View child = null;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            // The last cell of each row, where i+1 is a multiple of col, gets only a bottom line
            // and no right edge.
            if ((i + 1) % col == 0) {
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            } else if ((i + 1) > (childCount - (childCount % col))) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            } else {
                // Every other cell gets both a right line and a bottom line.
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            }

        }
        // Fills the empty slots of a partial last row with vertical lines: with 10 children in 4
        // columns, 2 lines are drawn, one at the last child's right edge and one a child-width
        // further right.
        if (childCount % col != 0) {
            for (int j = 0; j < (col - (childCount % col)); j++) {
                View lastChild = getChildAt(childCount - 1);
                int newChildLeft = lastChild.getRight();
                int newChildRight = lastChild.getRight();
                int newChildTop = lastChild.getTop();
                int newChildBottom = lastChild.getBottom();
                canvas.drawLine(newChildLeft + lastChild.getWidth() * j, newChildTop,
                        newChildRight + lastChild.getWidth() * j, newChildBottom, paint);
            }
        }

    }
}
