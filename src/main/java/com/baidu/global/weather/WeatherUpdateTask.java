/*
 * Refreshes one city's weather. It starts from the cached WeatherData and overlays the current,
 * daily and hourly results from WeatherLoader only when each is non-null, and for the lists
 * non-empty, so a failed fetch keeps the cached values. It then saves the merged data under
 * weather_data_ plus the city code, stores the base name of the current icon under weatherIcon,
 * and calls v.b when the notification bar setting is on.
 */
package com.baidu.global.weather;

import android.content.Context;

import com.baidu.global.location.CityInfo;
import com.baidu.launcher.i18n.dusettings.SearchEngineSettings;
import com.baidu.util.PreferenceUtil;

import java.util.List;

final class WeatherUpdateTask implements Runnable {
    private CityInfo location;
    private Context context;

    WeatherUpdateTask(CityInfo CityInfo, Context context){
        this.location = CityInfo;
        this.context = context;
    }

    @Override
    public final void run() {
        WeatherData weatherData = WeatherCacheLoader.loadWeatherCache(location);

        WeatherInfo currentWeather = WeatherLoader.fetchWeather(location,
                null);
        if (currentWeather != null) {
            weatherData.setCurrentWeather(currentWeather);
        }
        List<WeatherInfo> dailyWeathers = WeatherLoader.fetchWeatherList(location,
                null);

        if (dailyWeathers != null && !dailyWeathers.isEmpty()) {
            weatherData.setDailyWeathers(dailyWeathers);
        }


        List<HourlyForecast> hourlyWeathers = WeatherLoader.fetchDailyForecasts(location, null);
        if (hourlyWeathers != null && !hourlyWeathers.isEmpty()) {
            weatherData.setHourlyWeathers(hourlyWeathers);
        }

        // Uses the same key as WeatherManager, so the next WeatherManager.load for this city reads
        // this data.
        PreferenceUtil.putString("weather_data_"+location.getCityCode(), android.support.v4.app.v.a(weatherData));
        if (weatherData.getCurrentWeather() != null) {
            // Strips the folder and the extension, so for example icons/weather/day_clear.png
            // becomes day_clear.
            String iconName =weatherData.getCurrentWeather().iconName.substring(weatherData.getCurrentWeather().iconName.lastIndexOf("/")+1);
            iconName = iconName.substring(0,iconName.indexOf("."));
            PreferenceUtil.commitString("weatherIcon",iconName);
        }


        if (SearchEngineSettings.isNotificationBarShown()) {
            android.support.v4.app.v.b(context);
        }

    }

}
