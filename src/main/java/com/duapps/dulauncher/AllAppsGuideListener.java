/*
 * When the all-apps animation ends, clears the view's animation and the launcher's animating flag,
 * then either shows a one-time all-apps guide or tries the set-default prompt.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.baidu.dulauncher.setdefault.Scenario;
import com.baidu.dulauncher.setdefault.SetDefaultManager;
import com.baidu.launcher.i18n.allapps.AllAppsWidget;
import com.baidu.util.PreferenceUtil;

final class AllAppsGuideListener extends AnimatorListenerAdapter {
    private Launcher launcher;
    private View view;

    AllAppsGuideListener(Launcher launcher, View view) {
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        view.clearAnimation();
        launcher.allAppsAnimating = false;
        // The preference is written right after the guide shows, so the guide appears once and
        // every later animation end runs the set-default scenario instead.
        if (!PreferenceUtil.getBoolean2("key_allapp_guide_has_shou")) {
            new AllAppsWidget().show();
            PreferenceUtil.putBoolean("key_allapp_guide_has_shou", true);
        } else {
            SetDefaultManager.tryTriggerScenario(Scenario.allapp);
        }
    }
}
