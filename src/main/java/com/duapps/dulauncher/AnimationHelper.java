/*
 * Animates one float with a single ValueAnimator between 0 and an end value: animateIn heads for
 * the end value and animateOut goes back to 0. Every call restarts the same animator from its
 * current value, so reversing midway carries on smoothly.
 */
package com.duapps.dulauncher;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationHelper {
	
    private ValueAnimator animator;
    
    /**
     * Full length of one run; the animator's own duration is shortened by each call, but this
     * field is not.
     */
    private long duration;
    private float startValue;
    private float endValue;
    private boolean atStart;
    private Object tag;

    public AnimationHelper(View target, long animDuration, float start, float end) {
        // The animation always starts from 0; "start" is not used
        animator = ValueAnimator.ofFloat(new float[] {0.0F, end}).setDuration(animDuration);
        atStart = true;
        tag = null;
        duration = animDuration;
        startValue = 0.0F;
        endValue = end;
        animator.addListener(new AnimatorEndListener(this));
    }

    /**
     * Direction 1 targets endValue and any other value targets 0. The run lasts the full duration
     * minus the time already played, clamped to between 0 and the full duration. With 300 ms and
     * 120 ms played, it goes from the current value over 180 ms.
     */
    private void runAnimation(int direction) {
    	
        long duration = this.duration;
        long playTime = animator.getCurrentPlayTime();
        float toValue = direction == 1 ? endValue : startValue;
        float fromValue = atStart ? startValue : ((Float) animator.getAnimatedValue()).floatValue();
        
        animator.cancel();
        
        long newDuration = duration - playTime;
        animator.setDuration(Math.max(0, Math.min(newDuration, duration)));
        animator.setFloatValues(new float[] {fromValue, toValue});
        animator.start();
        
        atStart = false;
    }

    public final void animateIn() {
        runAnimation(1);
    }

    public final void animateOut() {
        runAnimation(2);
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final Object getTag() {
        return tag;
    }

    public final ValueAnimator getAnimator() {
        return animator;
    }
}
