/*
 * Starts weather fetches for a location on background threads and reports them through the handler
 * inherited from WeatherCacheLoader. The static methods fetch on the calling thread instead.
 * Asynchronous loads use these message codes: 5 before a current-conditions load, 1 or 3 for
 * current conditions, 2 or 3 for daily forecasts, and 6 or 7 for hourly forecasts. The static
 * fetchers return null instead of throwing.
 */
package com.baidu.global.weather;

import android.content.Context;
import android.os.Handler;

import com.baidu.global.location.CityInfo;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.AppSettings;

import java.util.List;

public final class WeatherLoader extends WeatherCacheLoader {
    public static boolean enabled = true;

    public WeatherLoader(Context context, Handler handler) {
        super(context, handler);
    }

    public final void loadWeather(CityInfo location) {
        // Message 5 is queued before the thread starts, so the handler sees it ahead of that
        // load's 1 or 3.
        handler.sendEmptyMessage(5);
        new LoadWeatherThread(this, -1, location).start();
    }

    /**
     * Fetches current conditions on the calling thread and returns null if the fetch throws.
     */
    public static WeatherInfo fetchWeather(CityInfo loginfo, Handler handler) {
        WeatherInfo info = null;
        try {
            AppSettings.getInstance();
            info = WeatherApi.fetchCurrentConditions(AppSettings.getContext(), loginfo);
        } catch (Exception ee) {
        }
        return info;
    }

    public final void loadWeatherList(CityInfo loginfo) {
        // A location without hasLocation starts no thread and sends no message, so the handler
        // hears nothing.
        if (loginfo.hasLocation()) {
            new Thread(new LoadWeatherTask(this, loginfo)).start();
        }
    }

    /**
     * Fetches daily forecasts on the calling thread and returns null if the fetch throws.
     */
    public static List<WeatherInfo> fetchWeatherList(CityInfo loginfo, Handler handler) {
        List<WeatherInfo> weathers = null;
        try {
            AppSettings.getInstance();
            weathers = WeatherApi.fetchDailyForecasts(AppSettings.getContext(), loginfo);
        } catch (Exception e) {
        }
        return weathers;
    }

    /**
     * Starts LoadDailyForecastTask, which posts hourly forecasts as 6 or a failure as 7; nothing
     * happens without hasLocation.
     */
    public final void loadDailyForecasts(CityInfo loginfo) {
        if (loginfo.hasLocation()) {
            new Thread(new LoadDailyForecastTask(this, loginfo)).start();
        }
    }

    /**
     * Fetches hourly forecasts on the calling thread, logging the error and returning null if the
     * fetch throws.
     */
    public static List<HourlyForecast> fetchDailyForecasts(CityInfo loginfo, Handler handler) {
        List<HourlyForecast> hourlyForecasts;
        try {
            AppSettings.getInstance();
            hourlyForecasts = WeatherApi.fetchHourlyForecasts(AppSettings.getContext(), loginfo);
        } catch (Exception e) {
            ErrorLogger.logError(e.getMessage());
            hourlyForecasts = null;
        }
        return hourlyForecasts;
    }
}
