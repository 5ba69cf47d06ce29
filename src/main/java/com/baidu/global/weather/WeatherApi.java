package com.baidu.global.weather;

import android.content.Context;

import com.baidu.global.location.CityInfo;
import com.baidu.global.location.HttpUtil;
import com.baidu.util.DeviceInfo;
import com.baidu.util.log.ErrorLogger;

import java.util.List;

/**
 * Weather API utilities. Used to access the main source weather data(currently
 * AccuWeather).
 */
public final class WeatherApi {

	/**
	 * getApiKey only ever uses the first entry.
	 */
	private static final String[] API_KEYS = new String[] {
		"YOUR_ACCUWEATHER_API_KEY" };

	private static String apiKey;

	/**
	 * Also stores the key in the static field on every call.
	 */
	private static String getApiKey() {
		apiKey = API_KEYS[0];
		return apiKey;
	}

	/**
	 * Fetches the extended weather conditions for the next 5 days.
	 *
	 * @param context
	 *            the context
	 * @param location
	 *            the location
	 * @return the weather info for the 5 days
	 */
	public static List<WeatherInfo> fetchDailyForecasts(
			final Context context, final CityInfo location) {
		// The city code goes in the path. "{days}" is replaced below, giving
		// ".../daily/5day/<cityCode>". metric=true requests Celsius values.
		String url = HttpUtil.weatherHost() + "/forecasts/v1/daily/{days}/"
				+ location.getCityCode()
				+ "?apikey="
				+ getApiKey()
				+ "&language="
				+ DeviceInfo.getLanguage2() + "&metric=true";
		url = url.replace("{days}", "5day");
		// Parse failures come back as null from parseDailyForecasts. Anything thrown before
		// parsing reaches the caller.
		String json = HttpUtil.downloadString(url);

		List<WeatherInfo> items = WeatherInfo.parseDailyForecasts(json);
		return items;
	}

	/**
	 * Fetches the current weather conditions only(not extended).
	 *
	 * @param context
	 *            the context
	 * @param location
	 *            the location
	 * @return the weather info instance
	 */
	public static WeatherInfo fetchCurrentConditions(final Context context,
			final CityInfo location) {
		// Returns null when the download or parsing throws, and logs the message.
		WeatherInfo info = null;
		try {
			// No metric parameter is sent here. The parser reads the "Metric" block explicitly.
			String url = HttpUtil.weatherHost() + "/currentconditions/v1/"
					+ location.getCityCode()
					+ "?apikey="
					+ getApiKey()
					+ "&language="
					+ DeviceInfo.getLanguage2() + "&details=true";
			String json = HttpUtil.downloadString(url);
			info = WeatherInfo.parseCurrentConditions(json);
		} catch (final Throwable throwable) {
			ErrorLogger.logError(throwable.getMessage());
		}
		return info;
	}

	/**
	 * Fetches the hourly forecasts for the next 24 hours.
	 *
	 * @param context
	 *            the context
	 * @param location
	 *            the location
	 * @return the hourly forecast instances
	 */
	public static List<HourlyForecast> fetchHourlyForecasts(final Context context,
			final CityInfo location) {
		// Same query shape as the daily call, with a fixed 24-hour range.
		String url = HttpUtil.weatherHost() + "/forecasts/v1/hourly/24hour/"
				+ location.getCityCode()
				+ "?apikey="
				+ getApiKey()
				+ "&language="
				+ DeviceInfo.getLanguage2() + "&metric=true";
		String json = HttpUtil.downloadString(url);

		List<HourlyForecast> items = HourlyForecast.parseHourlyForecasts(json);
		return items;
	}
}
