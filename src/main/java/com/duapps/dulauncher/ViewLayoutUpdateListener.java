/*
 * Requests a new layout of the resizing layout on every animation frame, so a layout pass runs for
 * each frame.
 */
package com.duapps.dulauncher;

import android.animation.ValueAnimator;

final class ViewLayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private ResizingLayout owner;

    ViewLayoutUpdateListener(ResizingLayout overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        owner.requestLayout();
    }
}
