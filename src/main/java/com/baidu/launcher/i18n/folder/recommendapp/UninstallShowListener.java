/*
 * When the fade-in animation ends, marks the launcher's uninstall tips as showing, makes the panel
 * visible and raises it above its siblings; BdUninstallAppTipsView attaches it once per show
 * animator.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.duapps.dulauncher.Launcher;

final class UninstallShowListener extends AnimatorListenerAdapter {

    private BdUninstallAppTipsView tipsView;

    UninstallShowListener(BdUninstallAppTipsView uninstallTipsView) {
        this.tipsView = uninstallTipsView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        Launcher.getInstance().uninstallTipsShowing = true;
        tipsView.setVisibility(View.VISIBLE);
        tipsView.bringToFront();
    }
}
