/*
 * Keeps the tips panel above the navigation bar: on each global layout, only when bar presence
 * differs from adjustedForBottom, it sets the bottom margin to the bar height or zero.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.baidu.util.DipUtils;

final class UninstallLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private BdUninstallAppTipsView tipsView;

    UninstallLayoutListener(BdUninstallAppTipsView uninstallTipsView) {
        this.tipsView = uninstallTipsView;
    }

    @Override
    public final void onGlobalLayout() {
        boolean hasBoom = DipUtils.hasNavigationBar();

        if (tipsView.adjustedForBottom != hasBoom) {
            tipsView.adjustedForBottom = hasBoom;

            // Assumes the panel's parent is a FrameLayout; other layout params would fail this
            // cast.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)tipsView.getLayoutParams();
            if (hasBoom) {
                lp.bottomMargin = DipUtils.getNavigationBarHeight();
            }
            else {
                lp.bottomMargin = 0;
            }

            tipsView.setLayoutParams(lp);
        }
    }
}
