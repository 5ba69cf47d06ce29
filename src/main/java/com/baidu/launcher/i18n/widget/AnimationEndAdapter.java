package com.baidu.launcher.i18n.widget;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener whose subclasses override only the callbacks they need.
 */
public abstract class AnimationEndAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
