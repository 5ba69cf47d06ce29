package com.baidu.global.weather;

import android.os.Handler;
import android.os.Message;

import com.baidu.util.cache.PvAlarmScheduler;

import java.util.List;

/**
* A private handler to receive weather update events and pass the results
* to the weather activity.
*/
final class WeatherHandler extends Handler {

    /** Father container's reference. */
    private WeatherActivity activity;

    /**
     * Sets the father container.
     *
     * @param containerRef the container reference
     */
    WeatherHandler(final WeatherActivity containerRef) {
        this.activity = containerRef;
    }

    @Override
    public final void handleMessage(final Message msg) {

        // Message codes: 1 carries a WeatherInfo, 2 a List<WeatherInfo>, 6 a List<HourlyForecast>.
        // Code 3 has no payload and only records an event. Other codes are ignored.
        switch (msg.what) {
        // handle the current weather conditions
        case 1:
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("160003", new String[0]);
            WeatherInfo current = (WeatherInfo) msg.obj;
            // cache
            WeatherManager.getInstance().setCurrentWeather(current);
            // Displays the value read back from the manager rather than msg.obj, so the screen
            // shows what setCurrentWeather stored.
            activity.showCurrentWeather(WeatherManager.getInstance()
                            .getWeatherData().getCurrentWeather());
            break;
        case 2:
            // Unchecked cast. A wrong payload type fails only when the elements are read.
            List<WeatherInfo> forecasts = (List<WeatherInfo>) msg.obj;
            activity.showDailyForecast(forecasts, false);
            break;
        case 3:
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("160004", new String[0]);
            break;
        case 6:
            List<HourlyForecast> forecastsHour = (List<HourlyForecast>) msg.obj;
            activity.showHourlyForecast(forecastsHour, false);
            break;
        default:
            break;
        }
    }
}
