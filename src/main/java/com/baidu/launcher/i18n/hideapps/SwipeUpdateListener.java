/*
 * Turns a fling animator's 0-to-1 progress into incremental drag steps, so each frame goes through
 * the same computeFrame, applyFrame and setState path as a finger drag.
 */
package com.baidu.launcher.i18n.hideapps;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class SwipeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private HideAppsAnimator owner;
    private float dragDistance;
    private View view;
    private ViewGroup group;
    private View[] views;

    /*package*/ SwipeUpdateListener(HideAppsAnimator owner, float amount, View view, ViewGroup group, View[] views) {
        this.owner = owner;
        dragDistance = amount;
        this.view = view;
        this.group = group;
        this.views = views;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        // totalDelta holds the distance already fed in; e.g. with dragDistance 700, progress 0.5
        // after 0.4 gives 350 - 280 = 70 px for this frame.
        float adjustedDelta = (((Float) animation.getAnimatedValue()).floatValue() * dragDistance) - owner.totalDelta;
        float[] state = owner.computeFrame(adjustedDelta, view.getHeight());
        HideAppsAnimator.applyFrame(view, group, views, state);
        owner.setState(state[0], state[1], state[2], state[3], state[4]);
        owner.totalDelta += adjustedDelta;
    }
}
