/*
 * Click handler for the dialog's close image; it dismisses the dialog, which also hides the soft
 * keyboard when the search field is attached.
 */
package com.baidu.global.weather;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
  {

    private WeatherLocationDialog mDialog;

    CancelClickListener(WeatherLocationDialog paramWeatherLocationDialog) {
      this.mDialog = paramWeatherLocationDialog;
    }

    public final void onClick(View paramView)
    {
        this.mDialog.dismiss();
    }
  }
