/*
 * Fetches daily forecasts for one location on a background thread and reports to the
 * WeatherLoader's handler: what 2 carries the list, and what 3 means no data or a failure.
 */
package com.baidu.global.weather;

import com.baidu.global.location.CityInfo;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.AppSettings;

import java.util.List;

final class LoadWeatherTask implements Runnable{
    private CityInfo location;
    private WeatherLoader manager;

    LoadWeatherTask(WeatherLoader l, CityInfo li) {
      this.manager = l;
      this.location = li;
    }

    public final void run() {
      List<WeatherInfo> weathers = null;
      try {
          AppSettings.getInstance();
          weathers=WeatherApi.fetchDailyForecasts(AppSettings.getContext(), this.location);
          // A null result and a thrown exception both end as message 3, so the handler has one
          // failure code to handle.
          if (weathers == null) {
              this.manager.handler.sendEmptyMessage(3);
          }else{
              this.manager.handler.sendMessage(this.manager.handler.obtainMessage(2, weathers));
          }
      } catch (Exception e) {
          ErrorLogger.logError(e.getMessage());
          this.manager.handler.sendEmptyMessage(3);
      }
    }
  }
