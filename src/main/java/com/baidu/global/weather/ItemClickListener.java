/*
 * Handles a tap in the city drop-down: it closes the activity's popup, takes the city at the
 * tapped position from WeatherManager's location list and passes it to every listener registered
 * with WeatherLocationDialog.
 */
package com.baidu.global.weather;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.global.location.CityInfo;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	private WeatherActivity activity;

	ItemClickListener(final WeatherActivity container) {
		this.activity = container;
	}
	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		activity.locationPopup.dismiss();
		CityInfo location = (CityInfo) WeatherManager.getInstance().getLocations()
				.get(position);
		for (LocationSelectionListener listener : WeatherLocationDialog
				.getListeners()) {
			listener.onLocationSelected(location);
		}

	}

}
