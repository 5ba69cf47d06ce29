/*
 * Background city search: it queries LocationHelper with the given text and posts the list to the
 * dialog's handler as what 1, unless cancel was called first.
 */
package com.baidu.global.weather;

import android.os.Message;

import com.baidu.global.location.CityInfo;
import com.baidu.global.location.LocationHelper;
import com.duapps.dulauncher.AppSettings;

import java.util.List;

final class SearchThread extends Thread
  {
    /**
     * Volatile so that a cancel from the UI thread is seen by run on this thread.
     */
    private volatile boolean running = true;
    private String query;
    private WeatherLocationDialog dialog;

    public SearchThread(WeatherLocationDialog d, String query) {
      this.dialog = d;
      this.query = query;
    }

    public final void run() {
      List<CityInfo> datas;
      AppSettings.getInstance();
      datas = LocationHelper.getInstance(AppSettings.getContext()).searchCities(this.query);
      // Checked only after the search returns; cancelling never interrupts the search itself.
      if (this.running) {
          Message localMessage = dialog.handler.obtainMessage(1, datas);
          dialog.handler.sendMessage(localMessage);
      }
    }

    public final void cancel()
    {
      this.running = false;
    }
  }
