/*
 * Drives a view's layout height from a float animator by setting it each frame to the animated
 * value, truncated to int, plus a fixed offset.
 */
package com.baidu.launcher.i18n.hideapps;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	private int offset;
	private View view;

	/* package */ HeightUpdateListener(View view, int offset) {
		this.view = view;
		this.offset = offset;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// For example, an animated value of 120.7 with an offset of 24 gives a height of 144.
		lp.height = (int) (((Float)animation.getAnimatedValue()).floatValue()) + offset;
		view.setLayoutParams(lp);
	}
	
}
