package com.baidu.global.weather;

import com.baidu.global.location.CityInfo;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.LauncherApplication;

/**
 * A background task to fetch weather update.
 */
public final class WeatherUpdateThread extends Thread {
    /**
     * Enabled or not.
     */
    private boolean enabled = true;

    /**
     * The creation.

     * @param dis not used
     */
    public WeatherUpdateThread(final boolean dis) {
    }

    /**
     * Fetches the weather and store it locally.
     */
    @Override
    public final void run() {
        // Fetches only current conditions, and only when there is no data or isUpToDate reports
        // false. Forecasts are never touched here.
        try {
            WeatherData wd = WeatherManager.getInstance().getWeatherData();
            // fetch weather information when the cached data is outdated.
            if (wd == null || !wd.isUpToDate()) {
                CityInfo city = WeatherManager.getInstance()
                        .getCurrentLocation();
                WeatherInfo current = WeatherApi.fetchCurrentConditions(
                        LauncherApplication.getAppContext(), city);
                // A failed fetch returns null and leaves the stored weather unchanged.
                if (current != null) {
                    if (enabled) {
                        WeatherManager.getInstance().setCurrentWeather(current);
                    }
                }
            }
        } catch (Throwable t) {
            // Throwable is caught so an error does not escape the thread as an uncaught exception,
            // which would end the process.
            ErrorLogger.logThrowable(t);
        }
    }

}
