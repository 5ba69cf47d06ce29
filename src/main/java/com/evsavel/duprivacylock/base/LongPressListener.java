/*
 * Turns gestures on a RippleRelativeLayout into ripple-backed clicks. Taps are only reported as
 * consumed. A long press restarts the layout's running ripple and then triggers its click.
 */
package com.evsavel.duprivacylock.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    private RippleRelativeLayout layout;

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    LongPressListener(RippleRelativeLayout rippleRelativeLayout) {
        this.layout = rippleRelativeLayout;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        super.onLongPress(motionEvent);
        // dispatchingClick is set before the ripple check, so a second long press during a
        // dispatch does nothing. The flag is set even when the ripple is not running, and then no
        // click follows.
        if (!this.layout.dispatchingClick) {
            this.layout.setDispatchingClick(true);
            if (this.layout.rippleHelper.isRunning()) {
                this.layout.lastEvent = motionEvent;
                this.layout.rippleHelper.setFrameDelay(10);
                this.layout.rippleHelper.setDuration(600);
                this.layout.rippleHelper.start(motionEvent, Boolean.valueOf(false));
                this.layout.rippleHelper.performClick(Boolean.valueOf(true));
            }
        }
    }
}
