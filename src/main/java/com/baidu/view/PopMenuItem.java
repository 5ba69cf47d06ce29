/*
 * A fixed 50 dp square menu entry with a near-opaque white background and per-side margins that
 * PopMenuLayout reads when placing it. Margins start at 5 dp each and are stored in fields, not
 * applied as layout params, so only a parent calling the getters honours them.
 */
package com.baidu.view;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

public final class PopMenuItem extends StatefulDrawableView
{
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public PopMenuItem(Context context)
    {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converted to pixels: on a density 2.0 screen 5 dp becomes 10 px; the cast drops any
        // fraction.
        marginLeft = (int) (displayMetrics.density * 5);
        marginTop = (int) (displayMetrics.density * 5);
        marginRight = (int) (displayMetrics.density * 5);
        marginBottom = (int) (displayMetrics.density * 5);
        // ARGB with alpha 0xF2, about 95% opaque white.
        setBackgroundColor(0xF2FFFFFF);
    }

    public final void setMargin(int margin)
    {
        // Values are pixels, not dp.
        setMargins(margin, margin, margin, margin);
    }

    public final void setMargins(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        marginLeft = paramInt1;
        marginTop = paramInt2;
        marginRight = paramInt3;
        marginBottom = paramInt4;
    }

    public final int getMarginLeft()
    {
        return this.marginLeft;
    }

    public final int getMarginTop()
    {
        return this.marginTop;
    }

    public final int getMarginRight()
    {
        return this.marginRight;
    }

    public final int getMarginBottom()
    {
        return this.marginBottom;
    }

    /**
     * Ignores the parent's measure specs and always measures 50 dp square, e.g. 150 px on a
     * density 3.0 screen.
     */
    protected final void onMeasure(int paramInt1, int paramInt2)
    {
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        int i = (int) (50.0F * localDisplayMetrics.density);
        int j = (int) (50.0F * localDisplayMetrics.density);
        setMeasuredDimension(i, j);
    }
}
