/*
 * A thin factory for property animators on views: alpha fades, combined alpha and vertical moves,
 * any float property, and a helper that gives an existing animator a target and a duration.
 */
package com.duapps.dulauncher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Builds the splash overlay's animators.
 */
final class AnimUtils {
    private AnimUtils() {
    }

    static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    /** Fades the view from one alpha to another. */
    static ObjectAnimator createViewAnimator(View view, float fromAlpha, float toAlpha) {
        return ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
    }

    /** Fades the view to the given alpha while it moves to the given vertical offset. */
    static ObjectAnimator createViewAnimator(View view, float toAlpha, int toTranslationY) {
        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", toAlpha),
                PropertyValuesHolder.ofFloat("translationY", toTranslationY));
    }

    static ObjectAnimator ofFloat(View view, String property, float[] values) {
        return ObjectAnimator.ofFloat(view, property, values);
    }

    /**
     * The duration is in milliseconds, as ObjectAnimator takes it.
     */
    static void setupAnimator(ObjectAnimator animator, View view, int duration) {
        animator.setTarget(view);
        animator.setDuration(duration);
    }
}
