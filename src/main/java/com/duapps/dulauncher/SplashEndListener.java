/*
 * Removes the overlay's left panel once its slide-out ends; removeLeftPanel also ends the
 * pending-action phase.
 */
package com.duapps.dulauncher;

import android.animation.Animator;

import com.baidu.launcher.i18n.widget.SimpleAnimatorListener;

final class SplashEndListener extends SimpleAnimatorListener {
    private SplashOverlay owner;

    SplashEndListener(SplashOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        owner.removeLeftPanel();
    }
}
