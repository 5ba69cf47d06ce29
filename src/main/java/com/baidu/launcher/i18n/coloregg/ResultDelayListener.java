/*
 * After the cheer view fades in, shows the zoom target and zooms the egg out over one second. It
 * also posts CleanupRunnable to run half a second later and dismantle the egg views.
 */
package com.baidu.launcher.i18n.coloregg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ResultDelayListener extends AnimatorListenerAdapter {

    final ResultFadeListener listener;

    ResultDelayListener(ResultFadeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        listener.handler.activity.zoomTarget.setVisibility(View.VISIBLE);
        listener.handler.activity.zoomOutEgg(1000);
        listener.handler.activity.handler.postDelayed(new CleanupRunnable(this), 500);
    }

}
