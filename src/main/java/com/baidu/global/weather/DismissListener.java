package com.baidu.global.weather;

import android.widget.PopupWindow;

import com.duapps.dulauncher.R;

final class DismissListener implements
		PopupWindow.OnDismissListener {
	/**
	 * The father container's reference.
	 */
	private WeatherActivity activity;

	/**
	 * Sets the father container instance.
	 *
	 * @param containerRef the container reference
	 */
	DismissListener(final WeatherActivity containerRef) {
		this.activity = containerRef;
	}

	@Override
	public final void onDismiss() {
		// Restores the down arrow that WeatherActivity.onClick switched to the up arrow when it
		// opened the popup.
		activity.dropdownArrow.setBackgroundResource(R.drawable.expand_btn_down);
	}
}
