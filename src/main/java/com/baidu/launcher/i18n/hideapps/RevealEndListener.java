/*
 * When the pane's return leg ends, resets the pane's scale and rotation, sets alpha to 0 when
 * opening and to 1 otherwise, drops the hardware layer, and posts CleanupRunnable.
 */
package com.baidu.launcher.i18n.hideapps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class RevealEndListener extends AnimatorListenerAdapter {
	    final ViewGroup parent;
	    final View view;
	    final ViewGroup group;
	    private boolean hideOnEnd;

	    RevealEndListener(ViewGroup parent, View view, ViewGroup group, boolean isToOpen) {
	        this.parent = parent;
	        this.view = view;
	        this.group = group;
	        this.hideOnEnd = isToOpen;
	    }

	    @Override
	    public final void onAnimationEnd(Animator animation) {
	        // The runnable executes after this callback returns, so the resets below are applied
	        // first.
	        parent.postDelayed(new CleanupRunnable(this), 10);
	        view.setScaleX(1.0f);
	        view.setScaleY(1.0f);
	        if (hideOnEnd) {
	            view.setAlpha(0.0f);
	        } else {
	            view.setAlpha(1.0f);
	        }
	        view.setRotationX(0.0f);
	        view.setLayerType(0, null);
	    }
	}
