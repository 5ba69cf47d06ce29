/*
 * Turns a long press on a RippleFrameLayout into a ripple and a long-click dispatch. The layout's
 * dispatchingClick flag, which is set before anything else, stops a second dispatch. Single taps
 * are consumed and do nothing else.
 */
package com.evsavel.duprivacylock.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Listen ripple gesture.
 * 水波辉光处理类。
 */
final class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {
    /** RippleFrameLayout. */
    private RippleFrameLayout layout;

    /**
     * Construction.
     * @param layout RippleFrameLayout
     */
    RippleGestureListener(final RippleFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLongPress(final MotionEvent event) {
        super.onLongPress(event);
        if (!layout.dispatchingClick) {
            RippleFrameLayout.setDispatchingClick(layout, true);
            // isRunning() is true only while the animator is idle, so a long press during a ripple
            // sets the flag but starts nothing.
            if (layout.rippleHelper.isRunning()) {
                layout.lastEvent = event;
                layout.rippleHelper.setFrameDelay(10);
                layout.rippleHelper.setTotalDuration(600);
                layout.rippleHelper
                        .start(event, false);
                // Passing true sends the press to the parent AdapterView's item long-click
                // listener.
                layout.rippleHelper
                        .performClick(true);
            }
        }
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent event) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent event) {
        return true;
    }
}
