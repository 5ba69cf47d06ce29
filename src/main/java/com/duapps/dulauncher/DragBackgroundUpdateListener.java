/*
 * Passes each animation frame's value to the drag layer as its background alpha; the animator must
 * produce Float values, because every update casts to Float.
 */
package com.duapps.dulauncher;

import android.animation.ValueAnimator;

final class DragBackgroundUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private DragLayer dragLayer;

    DragBackgroundUpdateListener(Workspace workspace, DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.dragLayer.setBackgroundAlpha((Float) animation.getAnimatedValue());
    }
}
