/*
 * Closes the location dialog when the back key goes down while the dialog has focus, and reports
 * the key as handled so default back handling is skipped.
 */
package com.baidu.global.weather;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
  {
    private WeatherLocationDialog wd;

    BackKeyListener(WeatherLocationDialog paramWeatherLocationDialog) {
      this.wd = paramWeatherLocationDialog;
    }

    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
    {
      boolean keyAction = false;
            // Only the ACTION_DOWN half acts; the matching ACTION_UP falls through and returns
            // false.
            if(keyEvent.getAction()==KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_BACK){
                this.wd.dismiss();
                keyAction = true;
            }
	return keyAction;
    }
  }
