/*
 * Runs the egg shake step when its delayed message arrives. The message's what is used as the
 * shadow image resource and the banner is hidden. A 100 ms linear shake from -45 to -90 then
 * starts, and its end hands off to ResultFadeListener.
 */
package com.baidu.launcher.i18n.coloregg;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SwitchHandler extends Handler {

    final ColorEggActivity activity;

    /**
     * Built without a Looper, so it binds to the looper of the thread that constructs it.
     */
    SwitchHandler(ColorEggActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // what must be a drawable id, as FrameAnimListener sends.
        activity.shadowView.setImageResource(msg.what);
        activity.bannerView.setVisibility(View.GONE);
        ObjectAnimator animator = activity.createEggShakeAnimator(true, new float[] { -45.0f, -90.0f });
        animator.setInterpolator(activity.linearInterpolator);
        animator.setDuration(100);
        animator.addListener(new ResultFadeListener(this));
        animator.start();
    }

}
