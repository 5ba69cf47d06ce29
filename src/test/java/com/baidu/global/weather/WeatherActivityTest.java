package com.baidu.global.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.baidu.global.location.CityInfo;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    /** The weather screen fetches the chosen city's current conditions from the server and shows them. */
    @Test
    public void showsTheChosenCitysCurrentTemperature() throws Exception {
        WeatherServer server = WeatherServer.start();
        try {
            WeatherManager.getInstance().setCurrentLocation(new CityInfo("Paris", 48.86, 2.34, "623"));
            ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
            TextView temperature = controller.get().findViewById(R.id.temperature);
            for (int i = 0; !"65".equals(temperature.getText().toString()) && i < 250; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the server's 18.4 °C, in the default unit (°F)
            assertEquals("65", temperature.getText().toString());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
