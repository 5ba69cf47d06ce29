/*
 * Item-click handler for the saved-location list: it tells every registered
 * LocationSelectionListener which entry was tapped, then dismisses the dialog.
 */
package com.baidu.global.weather;

import android.view.View;
import android.widget.AdapterView;

final class LocationClickListener
  implements AdapterView.OnItemClickListener
{
    private WeatherLocationDialog mDialog;

    LocationClickListener(WeatherLocationDialog paramWeatherLocationDialog) {
      this.mDialog = paramWeatherLocationDialog;
    }

    public final void onItemClick(AdapterView<?> paramAdapterView, View view, int position, long paramLong)
    {
        // The listeners are the static list shared by all dialogs, so registrations outlive any
        // one dialog.
        if ((WeatherLocationDialog.listeners != null) && (this.mDialog.displayedLocations.size() >= position)) {
            for(int i=0;i<WeatherLocationDialog.listeners.size();i++){
                WeatherLocationDialog.listeners.get(i).onLocationSelected(this.mDialog.displayedLocations.get(position));
            }
      }
      this.mDialog.dismiss();
    }
}
