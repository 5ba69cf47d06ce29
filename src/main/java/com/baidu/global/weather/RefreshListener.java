/*
 * Starts a new FetchTask on each pull-to-refresh gesture; that task reloads the weather and then
 * ends the refresh animation on the activity.
 */
package com.baidu.global.weather;

import android.widget.ScrollView;

import com.baidu.view.pulltorefresh.OnRefreshListener;

final class RefreshListener
		implements OnRefreshListener<ScrollView> {

	/**
	 * Activity.
	 */
	private WeatherActivity activity;
	RefreshListener(final WeatherActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onRefresh() {
		new FetchTask(activity).execute(new Void[0]);
	}
}
