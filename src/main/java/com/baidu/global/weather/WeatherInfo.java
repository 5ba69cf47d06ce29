/*
 * Holds one weather reading or one day's forecast and builds instances from two JSON shapes: a
 * current-conditions array, of which only the first object is read, and an object whose
 * DailyForecasts array gives one instance per day. Both parsers stamp updateTime with the parse
 * moment and turn epoch seconds into milliseconds. getIconName, which hourly parsing also uses,
 * maps a numeric icon code to an asset path under icons/weather. A parse failure returns null
 * rather than a partial result.
 */
package com.baidu.global.weather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A weather info holder.
 */
public final class WeatherInfo implements Serializable {

    /**
     * The minimum temperature of this day, in Celsius.
     */
    public double minTemperature;

    /**
     * The maximum temperature of this day, in Celsius.
     */
    public double maxTemperature;

    /**
     * The condition text.
     */
    public String text = "";

    /**
     * Icon path of the weather condition.
     */
    public String iconName = "";

    /**
     * Time of the reading or forecast day, in milliseconds since the epoch, scaled up from the
     * seconds in the JSON.
     */
    public long date;

    /**
     * Wall-clock millisecond time at which this instance was parsed; it is not read from the JSON.
     */
    public long updateTime;

    /**
     * The temperature of this moment, in Celsius.
     */
    public double currentTemperature;

    /**
     * The relative humidity of this moment.
     */
    public double humidity;

    /**
     * Parses current weather conditions JSON to instance.
     *
     * @param json the JSON string
     * @return the weather instance
     */
    public static WeatherInfo parseCurrentConditions(final String json) {
        // An empty array makes getJSONObject(0) throw, so the method returns null; a failure
        // inside parseCurrentObject also comes back as null.
        WeatherInfo current = new WeatherInfo();
        try {
            JSONArray array = new JSONArray(json);
            JSONObject object = array.getJSONObject(0);
            current = parseCurrentObject(object);
        } catch (Exception e) {
            String message = "Exception : " + e.getMessage();
            current = null;
        }

        return current;
    }

    private static WeatherInfo parseCurrentObject(final JSONObject object) {
        WeatherInfo info = new WeatherInfo();
        try {
            info.text = object.optString("WeatherText");
            info.iconName = getIconName(object.optInt("WeatherIcon"),
                            "widget");
            long epoch = object.optLong("EpochTime") * 1000;
            info.date = epoch;

            // Temperature and its Metric child are read with getJSONObject, so if either is
            // missing the method throws and the whole instance becomes null. The other fields use
            // opt calls and fall back to defaults: empty text, 0, or NaN for doubles.
            JSONObject t = object.getJSONObject("Temperature");
            info.currentTemperature = t.getJSONObject("Metric")
                    .optDouble("Value");

            // A missing RelativeHumidity gives NaN, which Math.round in the activity turns into
            // 0%.
            info.humidity = object.optDouble("RelativeHumidity");
            info.updateTime = new Date().getTime();
        } catch (Exception e) {
            info = null;
        }

        return info;
    }

    /**
     * Parses extended weather conditions from JSON string.
     *
     * @param json the JSON string
     * @return the list of weather info instances
     */
    public static List<WeatherInfo> parseDailyForecasts(final String json) {
        List<WeatherInfo> weathers = new ArrayList<WeatherInfo>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.optJSONArray("DailyForecasts");
            // A root without DailyForecasts returns an empty list. A day missing Temperature,
            // Maximum, Minimum or Day throws on a null object, and then the whole list becomes
            // null.
            if (array != null) {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        WeatherInfo info = new WeatherInfo();

                        JSONObject t = object.optJSONObject("Temperature");
                        info.maxTemperature = t.optJSONObject("Maximum")
                                .optDouble("Value");

                        info.minTemperature = t.optJSONObject("Minimum")
                                .optDouble("Value");

                        JSONObject d = object.optJSONObject("Day");
                        info.text = d.optString("IconPhrase");
                        info.iconName = getIconName(d.optInt("Icon"), "day");

                        long epoch = object.optLong("EpochDate") * 1000;
                        info.date = epoch;

                        info.updateTime = new Date().getTime();
                        weathers.add(info);
                    }
                }
            }
        } catch (Exception e) {
            weathers = null;
        }

        return weathers;
    }

    /**
     * Maps a numeric icon code to a path of the form icons/weather/type_name.png, so code 33 with
     * type widget gives icons/weather/widget_clear.png. An unlisted code leaves the name part
     * blank, as in icons/weather/day_.png.
     */
    public static String getIconName(final int index,  final String type) {
        String iconName = "";
        switch (index) {
            case 1:
            case 2:
            case 3:
            case 30:
            case 31:
            case 32:
                iconName = "sunny";
                break;
            case 4:
            case 5:
            case 6:
                iconName = "d_mostcloudy";
                break;
            case 7:
            case 8:
            case 37:
            case 38:
                iconName = "cloudy";
                break;
            case 11:
                iconName = "foggy";
                break;
            case 12:
            case 13:
            case 14:
            case 20:
            case 21:
                iconName = "d_mostrainy";
                break;
            case 43:
            case 18:
            case 19:
                iconName = "rainy";
                break;
            case 15:
            case 16:
            case 17:
                iconName = "d_storm";
                break;
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 29:
            case 44:
                iconName = "snow";
                break;
            case 33:
            case 34:
                iconName = "clear";
                break;
            case 36:
            case 35:
                iconName = "n_mostcloudy";
                break;
            case 39:
            case 40:
                iconName = "n_mostrainy";
                break;
            case 41:
            case 42:
                iconName = "n_storm";
                break;
            default:
                break;
        }
        return "icons/weather"  + "/" + type + "_" + iconName  + ".png";
    }

}
