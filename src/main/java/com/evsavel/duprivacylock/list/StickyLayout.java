/*
 * Wraps a LinearLayout that reports the x of every down touch to its ScrollListener before normal
 * interception runs, and stores a sticky flag for other code to read.
 */
package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The layout around an app list. A sticky layout keeps its header in place; every touch that
 * goes down is reported to the listener.
 */
public class StickyLayout extends LinearLayout {
    private ScrollListener listener;
    private boolean sticky;

    public StickyLayout(Context context) {
        super(context);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void setOnGiveUpTouchEventListener(ScrollListener listener) {
        this.listener = listener;
    }

    public final void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public final boolean isSticky() {
        return sticky;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is reported, and only when a listener has been set.
        if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.hideButtonAt(event.getX());
        }
        // Reporting never consumes the touch; whether to intercept stays with LinearLayout's
        // default.
        return super.onInterceptTouchEvent(event);
    }
}
