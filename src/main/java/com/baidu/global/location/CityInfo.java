/*
 * A serializable city record whose identity is its code and name. It round-trips through JSON for
 * storage, where a missing coordinate reads back as -999.0 and a missing text as empty.
 */
package com.baidu.global.location;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A city the weather is shown for: its name, country, coordinates and the weather server's city
 * code. Saved in preferences as JSON.
 */
public class CityInfo implements Serializable {
    private String cityName = "";
    private String country = "";
    /**
     * -999.0 is the value used throughout for an unknown coordinate: here, in fromJson and in
     * LocationHelper.
     */
    private double lat = -999.0;
    private double lng = -999.0;
    private String cityCode = "";
    private boolean autolocate;
    /**
     * Not written by toJson, so a city read back from JSON always starts unresolved.
     */
    private boolean resolved;

    public CityInfo() {
    }

    public CityInfo(String cityName, double lat, double lng, String cityCode) {
        // Null texts become empty, so length checks and equals never meet null.
        this.cityName = cityName == null ? "" : cityName;
        this.lat = lat;
        this.lng = lng;
        this.cityCode = cityCode == null ? "" : cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country == null ? "" : country;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getCityCode() {
        return cityCode;
    }

    public boolean isAutolocate() {
        return autolocate;
    }

    public void setAutolocate(boolean autolocate) {
        this.autolocate = autolocate;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    /** True when the weather server can be asked for this city, that is when it has a code. */
    public boolean hasLocation() {
        // False for an empty code and for the placeholder code that LocationHelper.defaultCity
        // uses.
        return cityCode.length() > 0 && !"CURRENT_LOATION".equals(cityCode);
    }

    /** True for a city that has been found or chosen (a code and a name). */
    public boolean isValid() {
        return hasLocation() && cityName.length() > 0;
    }

    /**
     * Copies all seven fields, resolved included, although toJson would drop that one.
     */
    public void copyFrom(CityInfo other) {
        cityName = other.cityName;
        country = other.country;
        lat = other.lat;
        lng = other.lng;
        cityCode = other.cityCode;
        autolocate = other.autolocate;
        resolved = other.resolved;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            // Writes the keys name, country, lat, lng, code and auto; fromJson must read the same
            // keys.
            o.put("name", cityName).put("country", country).put("lat", lat).put("lng", lng)
                    .put("code", cityCode).put("auto", autolocate);
        } catch (JSONException e) {
            // only non-finite numbers fail, and none are stored
        }
        return o;
    }

    public static JSONArray toJsonArray(List<CityInfo> cities) {
        JSONArray array = new JSONArray();
        for (CityInfo city : cities) {
            array.put(city.toJson());
        }
        return array;
    }

    /**
     * optString gives empty text for a missing key, and missing coordinates fall back to -999.0,
     * so any JSON object yields a city.
     */
    static CityInfo fromJson(JSONObject o) {
        CityInfo city = new CityInfo(o.optString("name"), o.optDouble("lat", -999.0),
                o.optDouble("lng", -999.0), o.optString("code"));
        city.setCountry(o.optString("country"));
        city.autolocate = o.optBoolean("auto");
        return city;
    }

    /** Returns an empty city when the text is not a saved city. */
    public static CityInfo parseCity(String json, Context context) {
        // The context is not used. The empty city returned on failure has an empty name and code,
        // so isValid is false for it.
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return new CityInfo();
        }
    }

    /** Returns null when the text is not a saved list. */
    public static List<CityInfo> parseCityList(String json, Context context) {
        try {
            JSONArray array = new JSONArray(json);
            List<CityInfo> cities = new ArrayList<CityInfo>();
            for (int i = 0; i < array.length(); i++) {
                // One bad element makes the whole list null rather than dropping just that
                // element.
                cities.add(fromJson(array.getJSONObject(i)));
            }
            return cities;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CityInfo)) {
            return false;
        }
        CityInfo other = (CityInfo) o;
        // Coordinates, country and flags are ignored, so the same city at different positions
        // counts as equal; hashCode uses the same two fields.
        return cityCode.equals(other.cityCode) && cityName.equals(other.cityName);
    }

    @Override
    public int hashCode() {
        return cityCode.hashCode() * 31 + cityName.hashCode();
    }
}
