package com.baidu.global.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class  TimeTickReceiver extends
		BroadcastReceiver {

	/**
	 * Father container's reference.
	 */
	private WeatherActivity activity;

	/**
	 * Sets the father container.
	 *
	 * @param container the container reference.
	 */
	TimeTickReceiver(final WeatherActivity container) {
		this.activity = container;
	}
	@Override
	public final void onReceive(final Context context,
			final Intent intent) {
		// Runs for every registered broadcast (the per-minute tick and time, timezone and locale
		// changes), so the clock stays current.
		activity.updateClock();
	}

}
