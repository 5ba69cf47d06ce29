/*
 * Dispatches desk clock messages on the thread whose Looper was current when the handler was
 * built. A message with what 1 carries a WeatherInfo: an event is logged, the widget shows the
 * weather and WeatherManager stores it as the current weather. A message with what 3 only logs an
 * event.
 */
package com.baidu.dulauncher.innerwidget;

import android.os.Handler;
import android.os.Message;

import com.baidu.global.weather.WeatherInfo;
import com.baidu.global.weather.WeatherManager;
import com.baidu.util.cache.PvAlarmScheduler;

final class DeskClockHandler extends Handler {
    private DeskClockWidget widget;

    /**
     * default constructor
     * @param deskClockWidget
     */
    DeskClockHandler(DeskClockWidget deskClockWidget) {
        super();
        this.widget = deskClockWidget;
    }

    /**
     * handle the message
     * @param msg
     */
    @Override
    public final void handleMessage(Message msg) {
        // Codes other than 1 and 3 are ignored.
        switch (msg.what) {
        case 1:
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("160003", new String[0]);
            // obj must be a WeatherInfo or null. Any other type throws ClassCastException here,
            // after the event is sent but before the widget is touched.
            WeatherInfo weather = (WeatherInfo) msg.obj;
            widget.showWeather(weather);
            WeatherManager.getInstance().setCurrentWeather(weather);
            break;
        case 3:
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("160004", new String[0]);
            break;
        default:
            break;
        }
    }
}
