/*
 * Handles the tap on the splash action button. It saves the checkbox state as the privacy
 * agreement, drops the pending message 2, and then starts two one-second animations together. The
 * left panel slides out while fading and is removed by SplashEndListener; the right panel slides
 * in while fading in, and SplashShowListener makes it visible when it finishes.
 */
package com.duapps.dulauncher;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.baidu.util.AppSettings;
import com.baidu.util.DipUtils;

final class SplashDismissClickListener implements View.OnClickListener {
    private SplashOverlay owner;

    SplashDismissClickListener(SplashOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onClick(View view) {
        if (owner.checkBox != null) {
            AppSettings.getInstance().setAgreePrivacy(owner.checkBox.isChecked());
        }

        Launcher.getInstance().getHandler().removeMessages(2);
        int screenWidth = DipUtils.getScreenWidth();
        if (owner.leftPanel != null) {
            // With a 1080 px screen, the left panel moves from translationX 0 to -1080 while the
            // right one moves from 1080 to 0.
            PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("translationX", 0.0F, (float)(-screenWidth));
            PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);
            ObjectAnimator leftAnimator = ObjectAnimator.ofPropertyValuesHolder(owner.leftPanel, holder1, holder2);
            leftAnimator.addListener(new SplashEndListener(owner));
            leftAnimator.setDuration(1000L).start();
        }

        if (owner.rightPanel != null) {
            PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("translationX", (float)screenWidth, 0.0F);
            PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
            ObjectAnimator rightAnimator = ObjectAnimator.ofPropertyValuesHolder(owner.rightPanel, holder1, holder2);
            rightAnimator.addListener(new SplashShowListener(owner));
            rightAnimator.setDuration(1000L).start();
        }
    }
}
