/*
 * Process-wide singleton holding the selected city, the saved city list, that city's weather and
 * the unit flag, each backed by a PreferenceUtil key. load must run before weather or unit reads:
 * it restores the current city, then reads the weather saved under weather_data_ plus that city's
 * code, then the unit flag and the deduplicated city list. Every mutator writes its change
 * straight back to preferences, and WeatherUpdateTask writes the same weather_data_ key.
 */
package com.baidu.global.weather;

import android.text.TextUtils;

import com.baidu.global.location.CityInfo;
import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.LauncherApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WeatherManager {
    /**
     * Created lazily on the first call to getInstance.
     */
    private static WeatherManager instance = null;

    private CityInfo currentLocation;
    private List<CityInfo> locations;
    private WeatherData weatherData;
    /**
     * load replaces this with the stored value, which defaults to false when none is saved.
     */
    private boolean useCelsius = true;

    private WeatherManager() {
        currentLocation = new CityInfo();
        locations = new ArrayList<>();
    }

    public static WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    public void load() {
        String currentLocStr;
        currentLocStr = PreferenceUtil.getStringWithDefault("weather_location_", "");
        if (TextUtils.isEmpty(currentLocStr)) {
            // With no saved city, a placeholder CityInfo is used instead, and its code then forms
            // the weather key below.
            currentLocation = new CityInfo("", -999.0, -999.0, "CURRENT_LOATION");

        } else {
            currentLocation = CityInfo.parseCity(currentLocStr,LauncherApplication.getAppContext());
        }

        String weatherStr = PreferenceUtil.getStringWithDefault("weather_data_"+currentLocation.getCityCode(), "");
        // When v.a returns null, an empty WeatherData is used, so weatherData is never null after
        // load.
        weatherData = (WeatherData) android.support.v4.app.v.a(weatherStr,WeatherData.class);
        if (weatherData == null) {
            weatherData = new WeatherData();
        }
        useCelsius = PreferenceUtil.getBooleanWithDefault("weather_unit", false);
        PreferenceUtil.getStringWithDefault("weather_country", "");

        locations.clear();
        String allLocationsStr = PreferenceUtil.getStringWithDefault("weather_location_list", "");

        if (!TextUtils.isEmpty(allLocationsStr)) {
            List<CityInfo> list = CityInfo.parseCityList(allLocationsStr, LauncherApplication.getAppContext());
            if (list != null) {
                // Passing the list through a HashSet drops entries that are equal under
                // CityInfo.equals, but the stored order is lost.
                Set<CityInfo> set = new HashSet<>(list);
                if (!set.isEmpty()) {
                    locations.addAll(set);
                }
            }
        }
    }


    public void addLocation(CityInfo CityInfo) {
        locations.size();
        addLocationIfAbsent(CityInfo);
    }

    /**
     * Skips cities without a code, cities equal to a stored entry, and cities sharing a code with
     * a stored entry; otherwise it stores a new CityInfo filled by copyFrom and rewrites the whole
     * saved list. Example: adding a second city with code X while X is already stored returns
     * without saving.
     */
    public void addLocationIfAbsent(CityInfo CityInfo) {
        if(TextUtils.isEmpty(CityInfo.getCityCode())){
            return;
        }
        if(locations.contains(CityInfo)){
            return;
        }
        boolean exist = false;
        for(CityInfo info : locations){
            if(info.getCityCode().equals(CityInfo.getCityCode())){
                exist = true;
            }
        }
        if(exist){
            return;
        }
        CityInfo lc = new CityInfo();
        lc.copyFrom(CityInfo);
        locations.add(lc);
        PreferenceUtil.putString("weather_location_list", CityInfo.toJsonArray(locations).toString());
    }

    /**
     * Matches by equals rather than by code, removes only the first match, and returns without
     * saving when there is no match. An emptied list is saved as an empty string, which load reads
     * as no list.
     */
    public void removeLocation(CityInfo CityInfo) {

        if(TextUtils.isEmpty(CityInfo.getCityCode())){
            return;
        }
        int index = -1;
        int size = locations.size();
        for(int i = 0 ; i < size ; i+=1){
            if(locations.get(i).equals(CityInfo)){
                index = i;
                break;
            }
        }

        if (index < 0 || index >= size) {
            return;
        }

        try {
            locations.remove(index);
            if (locations.isEmpty()) {
                PreferenceUtil.putString("weather_location_list", "");
            } else {
                PreferenceUtil.putString("weather_location_list", CityInfo.toJsonArray(locations).toString());
            }
        } catch (Exception e) {

        }
    }

    public void setCurrentLocation(CityInfo location) {
        currentLocation = location;
        // The field is always replaced, but nothing is saved for a city without a code. Saved
        // under the key that load() reads.
        if (!TextUtils.isEmpty(currentLocation.getCityCode())) {
            PreferenceUtil.putString("weather_location_", currentLocation.toJson().toString());
        }
    }

    public CityInfo getCurrentLocation() {
        return currentLocation;
    }

    public List<CityInfo> getLocations() {
        return locations;
    }

    /**
     * Each weather setter saves the whole WeatherData under the current city's key, so changing
     * currentLocation first changes where the next save goes. weatherData is created here if load
     * has not run yet.
     */
    public void setCurrentWeather(WeatherInfo weather) {
        if(weatherData==null){
            weatherData = new WeatherData();
        }
        weatherData.currentWeather = weather;
        PreferenceUtil.putString("weather_data_"+currentLocation.getCityCode(), android.support.v4.app.v.a(weatherData));
    }

    public void setDailyWeathers(List<WeatherInfo> weathers) {
        if(weatherData==null){
            weatherData = new WeatherData();
        }
        weatherData.dailyWeathers = weathers;
        PreferenceUtil.putString("weather_data_"+currentLocation.getCityCode(), android.support.v4.app.v.a(weatherData));
    }

    public void setHourlyWeathers(List<HourlyForecast> hours) {
        if(weatherData==null){
            weatherData = new WeatherData();
        }
        weatherData.hourlyWeathers = hours;
        PreferenceUtil.putString("weather_data_"+currentLocation.getCityCode(), android.support.v4.app.v.a(weatherData));
    }

    public WeatherData getWeatherData() {
        return weatherData;
    }

    /**
     * Does nothing before load, when weatherData is null. Null parts of the source are skipped by
     * WeatherData's setters, keeping the old values, and nothing is persisted here.
     */
    public void copyFrom(final WeatherData weatherData) {
        if (this.weatherData != null) {
            this.weatherData.setCurrentWeather(weatherData.getCurrentWeather());
            this.weatherData.setDailyWeathers(weatherData.getDailyWeathers());
            this.weatherData.setHourlyWeathers(weatherData.getHourlyWeathers());
        }
    }

    /**
     * Updates the field and the weather_unit key that load reads.
     */
    public void setUseCelsius(boolean useCelsius) {
        this.useCelsius = useCelsius;
        PreferenceUtil.putBoolean("weather_unit", useCelsius);
    }

    public boolean isUseCelsius() {
        return useCelsius;
    }

}
