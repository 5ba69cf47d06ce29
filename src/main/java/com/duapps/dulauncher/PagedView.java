/*
 * Lays out its children as equal full-size pages placed side by side from left to right. Every
 * child gets exactly the parent's size in onMeasure, and onLayout sets child i at horizontal
 * offset i times the width. A transition effect object is stored for the page drawing, and
 * changing it triggers a redraw. Scrolling to a page therefore means scrolling by a whole number
 * of page widths.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of full-size pages scrolled sideways; a transition effect transforms the pages while
 * they scroll.
 */
public class PagedView extends ViewGroup {

    /**
     * Typed as Object because this class only stores the effect and never reads it.
     */
    private Object transitionEffect;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTransitionEffect(Object effect) {
        // invalidate asks for a redraw so a new effect shows without waiting for a scroll.
        transitionEffect = effect;
        invalidate();
    }

    public Object getTransitionEffect() {
        return transitionEffect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are read, so each page matches the parent's offered size whatever the
        // measure mode.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page starts one width after the previous one. With a width of 720, page 2 spans
            // from x 1440 to 2160.
            child.layout(i * w, 0, (i + 1) * w, b - t);
        }
    }
}
