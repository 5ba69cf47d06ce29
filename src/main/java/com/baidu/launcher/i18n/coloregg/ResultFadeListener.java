/*
 * Second step of the reveal. When the egg shake ends, it hides the egg button, shows the cheer
 * view and fades it from transparent to opaque over 200 ms with acceleration.
 */
package com.baidu.launcher.i18n.coloregg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

final class ResultFadeListener extends AnimatorListenerAdapter {

    final SwitchHandler handler;

    ResultFadeListener(SwitchHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        handler.activity.eggButton.setVisibility(View.GONE);
        handler.activity.cheerView.setVisibility(View.VISIBLE);
        ObjectAnimator fadeAnimator = handler.activity.createCheerAnimator(new float[] { 0.0f, 1.0f });
        // Passing this lets ResultDelayListener, and later CleanupRunnable, reach the handler and
        // activity through the listener chain.
        fadeAnimator.addListener(new ResultDelayListener(this));
        fadeAnimator.setInterpolator(new AccelerateInterpolator());
        fadeAnimator.setDuration(200);
        fadeAnimator.start();
    }

}
