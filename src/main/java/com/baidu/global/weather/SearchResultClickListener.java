/*
 * Adds a tapped search result to the saved locations: it registers the city with WeatherManager,
 * starts a WeatherUpdateTask for it on a new thread, appends it to the displayed rows and switches
 * from the results back to the location list.
 */
package com.baidu.global.weather;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.global.location.CityInfo;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    private WeatherLocationDialog mDialog;

    SearchResultClickListener(WeatherLocationDialog d) {
        this.mDialog = d;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long paramLong) {
        CityInfo i = this.mDialog.searchResults.get(position);
        WeatherManager.getInstance().addLocation(i);
        Context context = this.mDialog.context;
        WeatherUpdateTask localWeatherUpdateTask = new WeatherUpdateTask(i, context);
        new Thread(localWeatherUpdateTask).start();
        // The dialog's own list and adapter are updated here so the new row appears without
        // rebuilding the dialog.
        this.mDialog.displayedLocations.add(i);
        this.mDialog.locationAdapter.notifyDataSetChanged();
        this.mDialog.resultContainer.setVisibility(View.GONE);
        this.mDialog.locationList.setVisibility(View.VISIBLE);
    }
}
