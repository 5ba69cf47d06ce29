/*
 * Finishes a fade-out: once the hide animator ends, clears the launcher's uninstall-tips flag and
 * sets the panel GONE, so it stops taking touches and layout space.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.duapps.dulauncher.Launcher;

final class UninstallHideListener extends AnimatorListenerAdapter {

    private BdUninstallAppTipsView tipsView;

    UninstallHideListener(BdUninstallAppTipsView uninstallTipsView) {
        this.tipsView = uninstallTipsView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        Launcher.getInstance().uninstallTipsShowing = false;
        
        tipsView.setVisibility(View.GONE);
    }
}
