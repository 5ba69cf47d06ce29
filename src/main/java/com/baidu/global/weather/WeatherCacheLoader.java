/*
 * Reads weather data saved in preferences under a key built from a city code and returns it as a
 * WeatherData; the constructor only keeps a handler for subclasses.
 */
package com.baidu.global.weather;

import android.content.Context;
import android.os.Handler;

import com.baidu.global.location.CityInfo;
import com.baidu.util.PreferenceUtil;

public class WeatherCacheLoader {

    protected Handler handler = null;


    /**
     * The constructor.
     * @param context the context
     * @param hdler the handler
     */
    protected WeatherCacheLoader(final Context context,
                    final Handler hdler) {
        this.handler = hdler;
    }

    public static WeatherData loadWeatherCache(final CityInfo location) {
        // The key is weather_data_ followed by the city code, so city code 123 reads
        // weather_data_123.
        String data = PreferenceUtil.getStringWithDefault(
                        "weather_data_" + location.getCityCode(), "");
        WeatherData weather = (WeatherData) android.support.v4.app.v.a(data, WeatherData.class);
        // When the call above gives null, a new empty WeatherData is returned instead, so this
        // method never returns null.
        if (weather == null) {
            weather = new WeatherData();
        }
        return weather;
    }

}
