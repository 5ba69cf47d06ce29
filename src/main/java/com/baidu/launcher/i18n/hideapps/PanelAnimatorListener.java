/*
 * End listener for the final swipe started by onGestureEnd. It returns each moved launcher view to
 * zero translation, sets state to NORMAL, and posts PanelRemoveRunnable on the container 1 ms
 * later.
 */
package com.baidu.launcher.i18n.hideapps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class PanelAnimatorListener extends AnimatorListenerAdapter {
    final HideAppsManager owner;
    private View[] views;

    PanelAnimatorListener(final HideAppsManager manager, final View[] animatedViews) {
        owner = manager;
        views = animatedViews;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // defer
        owner.container.postDelayed(new PanelRemoveRunnable(this), 1);
        for (View v : views) {
            // Launcher getters' results are stored as-is, so null entries are skipped.
            if (v != null) {
                v.setTranslationY(0);
            }
        }
        owner.state = HideAppsState.NORMAL;
    }
}
