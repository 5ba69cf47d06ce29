/*
 * Holds one city's cached weather: current conditions plus lists of daily and hourly forecasts.
 * The setters ignore null, but package code such as WeatherManager assigns the fields directly and
 * can bypass that. isAvailable and isUpToDate both judge the data by currentWeather.updateTime.
 */
package com.baidu.global.weather;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherData {
    WeatherInfo currentWeather;
    List<WeatherInfo> dailyWeathers;
    List<HourlyForecast> hourlyWeathers;

    /**
     * Starts with an empty WeatherInfo and empty lists, so a fresh instance reports isAvailable
     * false until updateTime is set.
     */
    WeatherData() {
        currentWeather = new WeatherInfo();
        dailyWeathers = new ArrayList<WeatherInfo>();
        hourlyWeathers = new ArrayList<HourlyForecast>();
    }

    /**
     * A null argument leaves the previous value in place, so a failed fetch keeps the cached data;
     * the other two setters follow the same rule.
     */
    public final void setCurrentWeather(WeatherInfo info) {
        if (info != null) {
            currentWeather = info;
        }
    }

    public final void setDailyWeathers(List<WeatherInfo> list) {
        if (list != null) {
            dailyWeathers = list;
        }
    }

    public final void setHourlyWeathers(List<HourlyForecast> list) {
        if (list != null) {
            hourlyWeathers = list;
        }
    }

    public final WeatherInfo getCurrentWeather() {
        return currentWeather;
    }

    public final List<WeatherInfo> getDailyWeathers() {
        return dailyWeathers;
    }

    public final List<HourlyForecast> getHourlyWeathers() {
        return hourlyWeathers;
    }

    /** True once current conditions have been fetched for the city. */
    public final boolean isAvailable() {
        return currentWeather != null && currentWeather.updateTime > 0;
    }

    /**
     * Requires a non-null currentWeather, a true result from v.a on updateTime and now, and an age
     * under the limit. A future updateTime gives a negative age, which on its own would pass the
     * age test.
     */
    public final boolean isUpToDate() {
        long now = new Date().getTime();

        // data counts as fresh for three hours
        return currentWeather != null &&
                android.support.v4.app.v.a(currentWeather.updateTime, now) &&
                (now - currentWeather.updateTime) < 10800000L;
    }
}
