/*
 * When the animator it listens to ends, starts the animator given at construction; playTransition
 * uses it to run the pane's return leg.
 */
package com.baidu.launcher.i18n.hideapps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

final class StartNextListener extends AnimatorListenerAdapter {
    private ObjectAnimator animator;

    /*package*/ StartNextListener(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        animator.start();
    }
}
