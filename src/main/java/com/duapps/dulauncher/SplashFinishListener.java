/*
 * Tears the splash overlay down when its final fade-out ends. It clears window flag 1024, removes
 * both panels, cancels the posted hide runnable, drops the image references, resets the root's
 * layer and background, and detaches the root from its parent.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.launcher.i18n.util.LayoutModeUtil;

final class SplashFinishListener extends AnimatorListenerAdapter {
    private SplashOverlay owner;

    SplashFinishListener(SplashOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        owner.launcher.getWindow().clearFlags(1024);
        // Because rootLayout is set to null at the end, isShowing then returns false and any later
        // end callback does nothing.
        if (owner.rootLayout != null) {
            owner.removeLeftPanel();
            owner.removeRightPanel();
            if (Launcher.getInstance() != null && Launcher.getInstance().getHandler() != null) {
                Launcher.getInstance().getHandler().removeCallbacks(owner.hideRunnable);
            }

            owner.topImage = null;
            owner.bottomImage = null;
            owner.rootLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            owner.rootLayout.setVisibility(View.GONE);
            owner.rootLayout.setClickable(false);
            LayoutModeUtil.setBackground(owner.rootLayout, null);
            if (owner.rootLayout.getParent() != null) {
                ((ViewGroup) owner.rootLayout.getParent()).removeView(owner.rootLayout);
            }

            owner.rootLayout = null;
        }
    }
}
