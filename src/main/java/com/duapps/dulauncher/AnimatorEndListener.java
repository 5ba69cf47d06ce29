/*
 * Listener that AnimationHelper registers on its animator when it is built, holding a reference
 * back to that helper.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimatorEndListener extends AnimatorListenerAdapter {
	
    private AnimationHelper owner;

    AnimatorEndListener(AnimationHelper helper) {
        super();
        owner = helper;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    	AnimationHelper editor = owner;
    }
}
