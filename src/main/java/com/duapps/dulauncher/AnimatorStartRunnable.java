/*
 * Plays every held animator together in the given set when run, so the animators start as one
 * group once the runnable executes.
 */
package com.duapps.dulauncher;

import android.animation.AnimatorSet;

import java.util.Collection;

final class AnimatorStartRunnable implements Runnable {
    private Collection animators;
    private AnimatorSet animatorSet;

    AnimatorStartRunnable(Launcher launcher, AnimatorSet animatorSet, Collection animators) {
        this.animatorSet = animatorSet;
        this.animators = animators;
    }

    @Override
    public final void run() {
        animatorSet.playTogether(animators);
        animatorSet.start();
    }
}
