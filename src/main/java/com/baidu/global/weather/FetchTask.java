package com.baidu.global.weather;

import android.os.AsyncTask;

/**
 * Backs pull-to-refresh. It starts the weather loads and then holds the refresh indicator for
 * three seconds. The String[] result is always null.
 */
final class FetchTask extends AsyncTask<Void, Void, String[]> {
	/**
	 * Father container's reference.
	 */
	private WeatherActivity activity;

	/**
	 * Sets the container reference.
	 *
	 * @param containerNow
	 *            the container reference.
	 */
	FetchTask(final WeatherActivity containerNow) {
		super();
		this.activity = containerNow;
	}

	@Override
	protected final String[] doInBackground(final Void... params) {
		return waitAndRefresh();
	}

	@Override
	protected final void onPostExecute(final String[] result) {
		// onPostExecute runs on the UI thread, so the indicator is stopped here and not in
		// doInBackground.
		activity.refreshView.onRefreshComplete();
		super.onPostExecute(result);

	}

	/**
	 * Wait in background and then refresh the screen.
	 *
	 * @return always null
	 */
	private String[] waitAndRefresh() {
		activity.refreshWeatherViews();
		try {
			// Sleep 3 seconds
			Thread.sleep(3 * 1000);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		return null;
	}

}
