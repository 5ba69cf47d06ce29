/*
 * When the animation ends, dismisses the launcher's guide popup; the null and isShowing checks
 * keep a missing or already closed popup from being dismissed.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DismissAnimListener extends AnimatorListenerAdapter {
    private Launcher launcher;

    DismissAnimListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (this.launcher.guidePopup != null && this.launcher.guidePopup.isShowing()) {
            this.launcher.guidePopup.dismiss();
        }
    }
}
