/*
 * When the entrance animation ends, starts the banner's frame animation, shows the banner, and
 * half a second later asks the activity handler to run the egg shake step.
 */
package com.baidu.launcher.i18n.coloregg;

import com.duapps.dulauncher.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class FrameAnimListener extends AnimatorListenerAdapter {

    private ColorEggActivity activity;

    FrameAnimListener(ColorEggActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ((AnimationDrawable) activity.bannerView.getDrawable()).start();
        activity.bannerView.setVisibility(View.VISIBLE);
        // The message's what value is a drawable resource id, which SwitchHandler sets as the
        // shadow image.
        activity.handler.sendEmptyMessageDelayed(R.drawable.cg_color_egg_shadow, 500);
    }

}
