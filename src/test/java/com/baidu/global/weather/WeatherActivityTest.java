/*
 * Tests the weather screen end to end against a stub weather server: each test points the shared
 * WeatherManager at a city, builds the activity and polls the main looper until the fetched data
 * shows up. The first checks the current temperature, the second records what the 24-hour row
 * draws, and the third drives the city dialog from search to choice. Each test starts and stops
 * its own server around the activity's whole lifecycle.
 */
package com.baidu.global.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.global.location.CityInfo;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    /** The weather screen fetches the chosen city's current conditions from the server and shows them. */
    @Test
    public void showsTheChosenCitysCurrentTemperature() throws Exception {
        // The server is stopped in the finally block, so it goes down even when an assertion
        // fails.
        WeatherServer server = WeatherServer.start();
        try {
            // This is set on the shared WeatherManager before the activity is built, so the
            // activity's fetch is for this city.
            WeatherManager.getInstance().setCurrentLocation(new CityInfo("Paris", 48.86, 2.34, "623"));
            ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
            TextView temperature = controller.get().findViewById(R.id.temperature);
            // The loop polls for at most 250 rounds of 20 ms, about 5 s. The sleep gives the
            // background fetch time to run, and idle then runs the main-thread work it posted,
            // such as setting the text. It stops as soon as "65" shows: 18.4 × 1.8 + 32 = 65.12,
            // shown as 65. On timeout, the assertion below reports the text actually shown.
            for (int i = 0; !"65".equals(temperature.getText().toString()) && i < 250; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the server's 18.4 °C, in the default unit (°F)
            assertEquals("65", temperature.getText().toString());
            // The activity is run down through pause, stop and destroy before the server is
            // stopped.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** The 24-hour row, as wide as the screen, draws each hour's label at the hour text size and the first icon inside the row. */
    @Test
    public void hourlyForecastDrawsTheHoursAtTheHourSizeAndTheFirstIconInsideTheRow() throws Exception {
        WeatherServer server = WeatherServer.start();
        try {
            WeatherManager.getInstance().setCurrentLocation(new CityInfo("Paris", 48.86, 2.34, "623"));
            ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
            View row = controller.get().findViewById(R.id.hour_forecast);
            List<Float> labelSizes = new ArrayList<>();
            List<Rect> icons = new ArrayList<>();
            // This Canvas records calls instead of drawing. Each drawText stores the paint's text
            // size in call order, and each drawBitmap stores a copy of the destination rectangle,
            // so later changes to the passed Rect don't alter the record.
            Canvas canvas = new Canvas() {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    labelSizes.add(paint.getTextSize());
                }

                @Override
                public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                    icons.add(new Rect(dst));
                }
            };
            // The row is redrawn every round until one pass draws any icon, which happens once the
            // forecast has arrived. The bound is the same 5 s.
            for (int i = 0; icons.isEmpty() && i < 250; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                row.draw(canvas);
            }
            // All 24 icons must come from that single pass, because the loop stops after the first
            // pass that draws any icon.
            assertEquals(24, icons.size());
            float hourSize = controller.get().getResources().getDimension(R.dimen.bd_weather_forecast_hour_of_day_text_size);
            // each hour draws its label ("Now" first), its icon and its temperature
            for (int i = 0; i < icons.size(); i++) {
                // Each hour makes two drawText calls, its label and then its temperature. The
                // label of hour i therefore sits at index 2i: 0, 2, 4, and so on.
                assertEquals(hourSize, labelSizes.get(2 * i), 0.01f);
            }
            // the first hour's icon is not cut off by the row's left edge
            assertTrue(icons.get(0).left >= 0);
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** In the city dialog the user searches "lon", adds London from the results and picks it: the screen shows London's weather. */
    @Test
    public void searchedAndChosenCityIsShown() throws Exception {
        WeatherServer server = WeatherServer.start();
        try {
            WeatherManager.getInstance().setCurrentLocation(new CityInfo("Paris", 48.86, 2.34, "623"));
            ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
            // Clicking the location layout opens the city dialog, and getLatestDialog returns the
            // dialog shown most recently.
            controller.get().findViewById(R.id.location_layout).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edt_search)).setText("lon");
            dialog.findViewById(R.id.btn_search).performClick();
            ListView results = dialog.findViewById(R.id.lv_search_results);
            // The search answers asynchronously, so the test waits up to 5 s for the results
            // adapter to fill.
            for (int i = 0; results.getAdapter().getCount() == 0 && i < 250; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, results.getAdapter().getCount());
            // Picking the single result adds London to the saved list. The test expects it to be
            // appended at the end, so it picks the last position there.
            results.performItemClick(null, 0, 0);
            ListView saved = dialog.findViewById(R.id.lv_locations);
            int last = saved.getAdapter().getCount() - 1;
            saved.performItemClick(null, last, last);
            TextView city = controller.get().findViewById(R.id.city);
            TextView temperature = controller.get().findViewById(R.id.temperature);
            // The test waits for London's temperature. 14.2 × 1.8 + 32 = 57.56 is expected as
            // "58", so the value is rounded, not cut off.
            for (int i = 0; !"58".equals(temperature.getText().toString()) && i < 250; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("London", city.getText().toString());
            // the server's 14.2 °C for London, in °F
            assertEquals("58", temperature.getText().toString());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
