/*
 * Draws the tab row's selection indicator, a bar along the bottom edge under the selected child.
 * While a swipe is under way, the bar slides and color-blends toward the next child.
 * SlidingTabLayout feeds in the position and fraction through setScrollPosition. Colors come from
 * a custom TabColorizer when one is set, otherwise from the default one. A bottom border rectangle
 * is drawn after the bar.
 */
package com.baidu.launcher.i18n.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * class for tab strip
 * 
 */

final class SlidingTabStrip extends LinearLayout {
    /**
     * Bar thickness is 2 dp in pixels, e.g. 6 px at density 3.
     */
    private final int selectedIndicatorHeight;
    private final Paint selectedIndicatorPaint;

    private final Paint dividerPaint;
    private final float dividerHeight;
    private final TabColorizer defaultColorizer;

    /**
     * When non-null, onDraw uses it instead of defaultColorizer; setSelectedIndicatorColors and
     * setDividerColors reset it to null.
     */
    private TabColorizer customColorizer;

    /**
     * Tab index and 0..1 fraction toward the next tab, as last passed to setScrollPosition.
     */
    private int selectedPosition;
    private float selectionOffset;

    private final int bottomBorderHeight;
    private final Paint bottomBorderPaint;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    private SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, null);
        // LinearLayout skips onDraw by default, so drawing must be enabled for the indicator to
        // appear.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;

        final int defaultBottomBorderColor = withAlpha(themeForegroundColor,
                (byte) 0x26);

        defaultColorizer = new TabColorizer();
        defaultColorizer.setColors(
                new int[]{0xffffd800});
        final int[] defaultDividerColors = new int[]{withAlpha(themeForegroundColor,
                (byte) 0x20)};

        // 0 dp gives 0 px, so the bottom border rectangle drawn in onDraw has no height.
        bottomBorderHeight = (int) (0.0F * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        selectedIndicatorHeight = (int) (2F * density);
        selectedIndicatorPaint = new Paint();

        // This is a fraction of the strip height; onDraw clamps it to 0..1 before scaling, e.g.
        // 0.5 of a 96 px strip gives 48 px.
        dividerHeight = 0.5f;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (density * 0.0F));
    }

    final void setCustomTabColorizer(TabColorizer customTabColorizer) {
        customColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Replaces the default palette, which getIndicatorColor indexes by position modulo its length,
     * so the array needs at least one color.
     */
    final void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;
        defaultColorizer.setColors(colors);
        invalidate();
    }

    /**
     * Only clears the custom colorizer and redraws; the colors passed are not stored.
     */
    final void setDividerColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;
        invalidate();
    }

    /**
     * Stores the values and calls invalidate, so the next onDraw places the bar at the new
     * position.
     */
    final void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final int dividerHeightPx = (int) (Math.min(Math.max(0F, dividerHeight),
                1F) * height);
        final TabColorizer tabColorizer = customColorizer != null ? customColorizer
                : defaultColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            // With no swipe under way, the bar spans the selected child's own left and right
            // edges.
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // The bar slides only mid-swipe and only when a next tab exists, e.g. offset 0.25,
            // current tab 0..200 and next 200..400 give left 50 and right 250.
            if (selectionOffset > 0F
                    && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer
                        .getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // nextColor goes first, so the offset weights it: at 0.25 the result is a
                    // quarter next color and three quarters current.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset)
                        * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset)
                        * right);
            }

            selectedIndicatorPaint.setColor(color);

            // The bar fills the bottom selectedIndicatorHeight pixels of the strip.
            canvas.drawRect(left, height - selectedIndicatorHeight, right,
                    height, selectedIndicatorPaint);
        }

        // Horizontal border on top of the selected indicator
        canvas.drawRect(0, height - bottomBorderHeight, getWidth(), height,
                bottomBorderPaint);
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha}
     * value.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color),
                Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     * 
     * @param ratio
     *            of which to blend. 1.0 will return {@code color1}, 0.5 will
     *            give an even blend, 0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRation = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
        float g = (Color.green(color1) * ratio)
                + (Color.green(color2) * inverseRation);
        float b = (Color.blue(color1) * ratio)
                + (Color.blue(color2) * inverseRation);
        // Channels are truncated, not rounded, and the result is always opaque, e.g. red 255 and 0
        // at ratio 0.5 gives 127.
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
