/*
 * Copies each frame's animated angle onto the rotating and sparkle views so they turn together.
 */
package com.baidu.launcher.i18n.coloregg;

import android.animation.ValueAnimator;

final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private ColorEggActivity activity;

    RotationUpdateListener(ColorEggActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other type would throw here.
        float rotation = (Float) animation.getAnimatedValue();
        // CleanupRunnable nulls these views while the animator may still be running.
        if (activity.rotatingView != null) {
            activity.rotatingView.setRotation(rotation);
        }
        if (activity.sparkleView != null) {
            activity.sparkleView.setRotation(rotation);
        }
    }

}
