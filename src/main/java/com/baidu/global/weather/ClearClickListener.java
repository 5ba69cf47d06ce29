/*
 * Click handler for the clear button; it resets the search area, emptying the input and showing
 * the saved-location list again.
 */
package com.baidu.global.weather;

import android.view.View;

final class ClearClickListener implements View.OnClickListener{
    private WeatherLocationDialog dialog;

    ClearClickListener(WeatherLocationDialog paramWeatherLocationDialog)
    {
      this.dialog = paramWeatherLocationDialog;
    }

    public final void onClick(View paramView)
    {
      this.dialog.resetViews();
    }
}
