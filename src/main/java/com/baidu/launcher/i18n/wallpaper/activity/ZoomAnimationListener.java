/*
 * Replays a zoom animation using the activity's tabIndex as a shared counter. Each end increments
 * tabIndex, and while it stays below 5 the same animation is reattached to the view and restarted.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.duapps.dulauncher.R;

final class ZoomAnimationListener implements Animation.AnimationListener {
    private WallpaperActivity activity;
    private View view;
    private ScaleAnimation animation;

    ZoomAnimationListener(WallpaperActivity activity, View view, ScaleAnimation animation) {
        this.activity = activity;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final void onAnimationStart(Animation anim) {
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        activity.tabIndex++;

        // Starting from 0, the first four ends restart the animation. The fifth end reaches 5, and
        // then the animation on the stroke image is cleared.
        if (activity.tabIndex < 5) {
            view.setAnimation(animation);
            animation.start();
        } else {
            ((ImageView) activity.findViewById(R.id.stroke)).setAnimation(null);
        }
    }
}
