/*
 * When the right panel's slide-in ends, makes it visible and queues message 2 on the launcher
 * handler one second later; the null check covers a panel already removed by removeRightPanel.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.view.View;

import com.baidu.launcher.i18n.widget.SimpleAnimatorListener;

final class SplashShowListener extends SimpleAnimatorListener {
    private SplashOverlay owner;

    SplashShowListener(SplashOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (owner.rightPanel != null) {
            owner.rightPanel.setVisibility(View.VISIBLE);
        }

        Launcher.getInstance().getHandler().sendEmptyMessageDelayed(2, 1000L);
    }
}
