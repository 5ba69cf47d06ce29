/*
 * Parses the stub server's current, 5-day and 24-hour replies through HttpUtil and the model
 * parsers, including the cases that parse to null. It also checks the temperature unit preference.
 * A fresh stub server is started before each test and stopped after it.
 */
package com.baidu.global.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.baidu.global.location.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherInfoTest {
    /**
     * The server is started in setUp and stopped in tearDown, one per test.
     */
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The server's current, 5-day and 24-hour replies parse into the models with their icons. */
    @Test
    public void serverRepliesParseIntoWeather() {
        // Every request is built from HttpUtil.weatherHost(), and the test expects the stub's
        // replies at these paths.
        String base = HttpUtil.weatherHost();
        WeatherInfo now = WeatherInfo.parseCurrentConditions(
                HttpUtil.downloadString(base + "/currentconditions/v1/328328?details=true"));
        assertEquals(14.2, now.currentTemperature, 0.001);
        assertEquals("icons/weather/widget_d_mostrainy.png", now.iconName);
        List<WeatherInfo> days = WeatherInfo.parseDailyForecasts(
                HttpUtil.downloadString(base + "/forecasts/v1/daily/5day/328328?metric=true"));
        assertEquals(5, days.size());
        assertEquals(16.0, days.get(0).maxTemperature, 0.001);
        assertEquals(9.4, days.get(0).minTemperature, 0.001);
        List<HourlyForecast> hours = HourlyForecast.parseHourlyForecasts(
                HttpUtil.downloadString(base + "/forecasts/v1/hourly/24hour/328328?metric=true"));
        assertEquals(24, hours.size());
        // An unknown city gets no reply, which parses to nothing.
        assertNull(WeatherInfo.parseCurrentConditions(HttpUtil.downloadString(base + "/currentconditions/v1/0")));
        // A daily list whose only entry is an empty object parses to null as a whole, not to a
        // list holding one incomplete day.
        assertNull(WeatherInfo.parseDailyForecasts("{\"DailyForecasts\":[{}]}"));
    }

    /** Temperatures come in Celsius and are shown in the unit chosen on the weather screen. */
    @Test
    public void unitSettingConvertsTemperatures() {
        // Mode 0 is Context.MODE_PRIVATE. The file is the one named by
        // LauncherPrefs.getPrefsName().
        android.content.SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences(com.duapps.dulauncher.LauncherPrefs.getPrefsName(), 0);
        // commit() writes synchronously, so the value is in place before the next line reads it.
        // With false, the expected value is 20 × 1.8 + 32 = 68.
        prefs.edit().putBoolean("weather_unit", false).commit();
        assertEquals(68.0, android.support.v4.app.v.a(20.0), 0.001);
        // With true, the expected value is the 20.0 passed in, unchanged.
        prefs.edit().putBoolean("weather_unit", true).commit();
        assertEquals(20.0, android.support.v4.app.v.a(20.0), 0.001);
    }
}
