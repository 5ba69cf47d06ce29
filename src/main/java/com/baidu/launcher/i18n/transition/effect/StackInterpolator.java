/*
 * Maps 0 to 0 and 1 to 1 along a curve that rises quickly at first; with the tension field at 0.5,
 * input 0.5 gives 0.75.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.animation.TimeInterpolator;

final class StackInterpolator implements TimeInterpolator {
	private float tension = 0.5f;
	
	@SuppressWarnings("unused")
	public StackInterpolator(float t) {
	}
	
	@Override
	public final float getInterpolation(float input) {
		// f(x) = (1 - t/(t+x)) / (1 - t/(t+1))
		return (1.0f - tension / (tension + input)) / (1.0f - tension / (tension + 1.0f));
	}
}
