/*
 * Completes a fade-out. When the alpha animation ends, it reports onDismiss to the float view's
 * callback, sets the view GONE so it leaves layout and touch handling, and clears Launcher's
 * appCategoryVisible flag.
 */
package com.baidu.launcher.i18n.appcategory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.duapps.dulauncher.Launcher;

final class FloatViewHideListener extends AnimatorListenerAdapter {
    private BdAppCategoryFloatView floatView;

    FloatViewHideListener(BdAppCategoryFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (floatView.callback != null) {
            floatView.callback.onDismiss();
        }
        floatView.setVisibility(View.GONE);
        Launcher.getInstance().appCategoryVisible = false;
    }
}
