/*
 * Completes a fade-in. When the alpha animation ends, it makes the float view visible, sets
 * Launcher's appCategoryVisible flag and starts the looping icon animation, which may schedule the
 * auto-hide.
 */
package com.baidu.launcher.i18n.appcategory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.duapps.dulauncher.Launcher;

final class FloatViewShowListener extends AnimatorListenerAdapter {
    private BdAppCategoryFloatView floatView;

    FloatViewShowListener(BdAppCategoryFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        floatView.setVisibility(View.VISIBLE);
        Launcher.getInstance().appCategoryVisible = true;
        floatView.startIconAnimation();
    }
}
