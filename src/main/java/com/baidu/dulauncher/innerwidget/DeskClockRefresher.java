/*
 * Styles the desk clock's text and starts a weather refresh. The time text gets a bundled font,
 * and the other three texts get the app typeface and the widget's secondary colour. Stored weather
 * is then loaded and shown, and finally a broadcast is sent to BdWeatherReceiver. Because it sets
 * view properties, it must run on the UI thread.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Intent;
import android.graphics.Typeface;

import com.baidu.global.weather.BdWeatherReceiver;
import com.baidu.global.weather.WeatherManager;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.Launcher;

final class DeskClockRefresher implements Runnable {
    private DeskClockWidget widget;

    /**
     * default constructor
     * @param deskClockWidget
     */
    DeskClockRefresher(DeskClockWidget deskClockWidget) {
        this.widget = deskClockWidget;
    }

    @Override
    public final void run() {
        Typeface typeface;
        // A missing or unreadable font asset only leaves the time text in its current typeface;
        // all the remaining styling still runs.
        try {
            typeface = Typeface.createFromAsset(widget.getContext()
                            .getAssets(), "fonts/HelveticaNeueLTPro-Th.ttf");
            widget.timeText.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        widget.dateText.setTypeface(AppSettings.getInstance().getTypeface());
        widget.temperatureText.setTypeface(AppSettings.getInstance().getTypeface());
        widget.weatherDescText.setTypeface(AppSettings.getInstance().getTypeface());
        
        widget.dateText.setTextColor(widget.secondaryTextColor);
        widget.temperatureText.setTextColor(widget.secondaryTextColor);
        widget.weatherDescText.setTextColor(widget.secondaryTextColor);

        // The manager loads first, so updateWeather runs after the stored data is read.
        WeatherManager.getInstance().load();
        widget.updateWeather();

        if (Launcher.getInstance() != null) {
            try {
                // An explicit intent addressed to the receiver class, sent only when a Launcher
                // instance exists.
                Intent intentBroadcast = new Intent(Launcher.getInstance(), BdWeatherReceiver.class);
                Launcher.getInstance().sendBroadcast(intentBroadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
