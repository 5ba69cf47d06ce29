package com.baidu.global.weather;

import com.baidu.global.location.CityInfo;
import com.duapps.dulauncher.AppSettings;

/**
 * Fetches current conditions for one location. It posts what 1 with the WeatherInfo, or 3 when the
 * result is null. An exception also posts 3.
 */
final class LoadWeatherThread extends Thread{
    private WeatherLoader manager;
    private int mode;
    private CityInfo location;

    LoadWeatherThread(WeatherLoader l, int paramInt, CityInfo li) {
      this.manager = l;
      this.mode = paramInt;
      this.location = li;
    }

    public final void run() {
      super.run();
      try {
          if (this.mode == -1 && this.location != null && this.location.getLat() == 38.9D) {
              // the longitude is read but not used
              this.location.getLng();
          }
          AppSettings.getInstance();
          WeatherInfo localWeatherInfo = WeatherApi.fetchCurrentConditions(AppSettings.getContext(), this.location);

          if (localWeatherInfo != null) {
              this.manager.handler.sendMessage(this.manager.handler.obtainMessage(1, localWeatherInfo));
          }else{
              this.manager.handler.sendEmptyMessage(3);
          }
      } catch (Exception e) {
          this.manager.handler.sendEmptyMessage(3);
      }
    }
}
