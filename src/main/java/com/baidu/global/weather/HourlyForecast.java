/*
 * Turns a JSON array of hourly forecast objects into HourlyForecast holders, each carrying a
 * temperature, an icon asset path and a millisecond timestamp, which the getters then expose. Each
 * call builds a fresh list, and any failure while reading an element makes the whole result null
 * rather than a partial list.
 */
package com.baidu.global.weather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HourlyForecast implements Serializable {

    private long epochTime;

    private String icon;
    private double temperature;

    /**
     * Parses all the hourly forecast instances from a JSON string.
     *
     * @param json the JSON string
     * @return the list of hourly forecast instances.
     */
    public static List<HourlyForecast> parseHourlyForecasts(final String json) {
        // An empty array returns this empty list; only a parse or field failure turns the result
        // into null.
        List<HourlyForecast> forecasts = new ArrayList<HourlyForecast>();
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    HourlyForecast forecast = new HourlyForecast();

                    // A missing Temperature object leaves t null, so the next line throws and the
                    // whole result becomes null.
                    JSONObject t = object.optJSONObject("Temperature");
                    forecast.temperature = t.optDouble("Value");
                    t.optString("Unit");
                    t.optString("UnitType");

                    object.optBoolean("IsDaylight");
                    object.optString("IconPhrase");

                    forecast.icon = WeatherInfo.getIconName(object.optInt("WeatherIcon"), "hour");
                    // EpochDateTime is read in seconds and scaled to milliseconds, so 1700000000
                    // becomes 1700000000000; a missing field gives 0.
                    long epoch = object.optLong("EpochDateTime") * 1000;
                    forecast.epochTime = epoch;

                    object.optString("DateTime");

                    forecasts.add(forecast);
                }
            }
        } catch (Exception e) {
            String message = "Exception : "
                    + e.getMessage();
            forecasts = null;
        }
        return forecasts;
    }

    public final long getEpochTime() {
        return epochTime;
    }

    public final String getIcon() {
        return icon;
    }

    public final double getTemperature() {
        return temperature;
    }
}
