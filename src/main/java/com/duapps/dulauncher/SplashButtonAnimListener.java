/*
 * Disables the overlay's action button while its entrance animation runs and enables it again at
 * the end, so taps during the animation are ignored.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SplashButtonAnimListener extends AnimatorListenerAdapter {
    private SplashOverlay owner;

    SplashButtonAnimListener(SplashOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        if (owner.actionButton != null) {
            owner.actionButton.setEnabled(false);
        }

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Queues message 2 one second later; a tap on the button removes it again through
        // SplashDismissClickListener.
        Launcher.getInstance().getHandler().sendEmptyMessageDelayed(2, 1000L);
        if (owner.actionButton != null) {
            owner.actionButton.setEnabled(true);
        }

    }
}
