/*
 * Removes the overlay's right panel when the logo rotation started by playExitAnimation ends; this
 * also clears the out-animator reference.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SplashHideEndListener extends AnimatorListenerAdapter {
    private SplashOverlay owner;

    SplashHideEndListener(SplashOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        owner.removeRightPanel();
    }
}
