/*
 * Scroller whose startScroll multiplies every requested duration by a settable speed factor,
 * default 1, before passing it on.
 */
package com.baidu.launcher.i18n.folder.recommendvideo;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class SpeedScaledScroller extends Scroller {
	private double speedFactor = 1;

	public SpeedScaledScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public final void setSpeedFactor(double factor) {
		this.speedFactor = factor;
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The product is truncated to int. For example, 250 ms becomes 500 ms at factor 2 and 125
		// ms at factor 0.5.
		super.startScroll(startX, startY, dx, dy, (int) (duration * speedFactor));
	}
}
