/*
 * Linear container that tracks children added through addHeaderChild. When a touch lands inside
 * one of them, it asks its ancestors not to intercept the gesture, so that child keeps receiving
 * the events.
 */
package com.daldato.common.toolbox.v2.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.HeaderChildView;

/**
 * add different child view to top layout
 */
public class HeaderLayout extends LinearLayout{
    private List childViews;
    private Rect hitRect = new Rect();

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        childViews = new ArrayList();
    }

    /**
     * Event coordinates and child hit rects are both in this layout's coordinates. The first child
     * hit is enough, and this layout's own interception result still comes from super.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View v = null;
        for (int i = 0, size = childViews.size(); i < size; i++) {
            v = (View) childViews.get(i);
            v.getHitRect(hitRect);
            if (hitRect.contains((int)ev.getX(), (int)ev.getY())) {
                this.requestDisallowInterceptTouchEvent(true);
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only views added through this method are hit-tested; views added with addView alone are not
     * tracked.
     */
    public void addHeaderChild(HeaderChildView childView) {
        childViews.add(childView);
        addView(childView);
    }
}
