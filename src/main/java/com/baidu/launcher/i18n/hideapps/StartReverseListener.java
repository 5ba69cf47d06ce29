/*
 * When a content view's outward translation ends, starts that view's return translation given at
 * construction, completing its out-and-back slide.
 */
package com.baidu.launcher.i18n.hideapps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

final class StartReverseListener extends AnimatorListenerAdapter {
    private ObjectAnimator animator;

    /*package*/ StartReverseListener(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        animator.start();
    }
}
