/*
 * ViewPager for the drawer's grid pages that can be locked to stop intercepting touch events,
 * leaving gestures to its child views. FlingHelper.configure is applied once inflation finishes.
 */
package com.duapps.dulauncher.view.drawer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.FlingHelper;

/**
 * 抽屉页Grid视图
 *
 */
public class DrawerGridView extends ViewPager {
    private boolean locked = false;

    /**
     * The style argument is ignored, and construction goes through the two-argument form.
     */
    public DrawerGridView(Context context, AttributeSet attrs, int defStle) {
        this(context, attrs);
    }

    public DrawerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        FlingHelper.configure(this, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, the pager never claims gestures that start on its children, so swiping
        // over child views no longer changes the page.
        if (locked)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    public void setLock(boolean b) {
        locked = b;
    }
}
