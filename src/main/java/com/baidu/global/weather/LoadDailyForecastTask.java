/*
 * Fetches hourly forecasts for one location on a background thread and reports to the
 * WeatherLoader's handler: what 6 carries the list, and what 7 means no data or a failure.
 */
package com.baidu.global.weather;

import com.baidu.global.location.CityInfo;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.AppSettings;

import java.util.List;

final class LoadDailyForecastTask implements Runnable{
    private CityInfo location;
    private WeatherLoader manager;

    LoadDailyForecastTask(WeatherLoader l, CityInfo location) {
      this.location = location;
      this.manager = l;
    }

    public final void run() {
      List<HourlyForecast> hourlys;
      try {
          AppSettings.getInstance();
          hourlys = WeatherApi.fetchHourlyForecasts(AppSettings.getContext(), this.location);
          // A null list and a thrown exception both end as message 7, so the handler has a single
          // failure code to handle.
          if (hourlys == null) {
              this.manager.handler.sendEmptyMessage(7);
          }else{
            this.manager.handler.sendMessage(this.manager.handler.obtainMessage(6, hourlys));
          }
      } catch (Exception e) {
          // The error is logged before the failure message is sent.
          ErrorLogger.logError(e.getMessage());
          this.manager.handler.sendEmptyMessage(7);
      }
    }
  }
