/*
 * Poses a drag view on each ValueAnimator frame, computing every property from the current
 * fraction alone, so no state carries between frames. Scale and alpha blend linearly between their
 * start and end values, while position and turn follow a parabola set by radius, shift and curve.
 */
package com.duapps.dulauncher;

import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * Carries the picture of an app dropped on the hide target along an arc: it rises by radius,
 * drifts sideways by shift while sagging along curve * x * x, turns, shrinks and changes its
 * alpha from the start to the end values.
 */
final class DropAnimUpdate implements ValueAnimator.AnimatorUpdateListener {
    private final DragView view;
    private final float finalAlpha;
    private final float initScaleX;
    private final float initScaleY;
    private final float finalScaleX;
    private final float finalScaleY;
    private final float initAlpha;
    private final float radius;
    private final float curve;
    private final float shift;
    private final Rect from;

    DropAnimUpdate(HideAppDropTarget target, DragView view, float finalAlpha, float initScaleX,
                   float initScaleY, float finalScaleX, float finalScaleY, float iconScale,
                   float initAlpha, float radius, float curve, float shift, Rect from) {
        this.view = view;
        this.finalAlpha = finalAlpha;
        this.initScaleX = initScaleX;
        this.initScaleY = initScaleY;
        this.finalScaleX = finalScaleX;
        this.finalScaleY = finalScaleY;
        this.initAlpha = initAlpha;
        this.radius = radius;
        this.curve = curve;
        this.shift = shift;
        this.from = from;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The interpolated fraction, 0 at the start and 1 at the end.
        float t = animation.getAnimatedFraction();
        float x = shift * t;
        view.setTranslationX(from.left + x);
        // Example: shift 100, radius 200 and curve 0.01 at t 0.5 give x 50, so y is from.top - 100
        // + 25, that is 75 above it.
        view.setTranslationY(from.top - radius * t + curve * x * x);
        // Rotation in degrees equals the sideways pixels travelled, so 50 px turns it 50°.
        view.setRotation(x);
        view.setScaleX(initScaleX + (finalScaleX - initScaleX) * t);
        view.setScaleY(initScaleY + (finalScaleY - initScaleY) * t);
        view.setAlpha(initAlpha + (finalAlpha - initAlpha) * t);
    }
}
