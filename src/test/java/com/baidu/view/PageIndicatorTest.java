/*
 * Drives the theme explorer screen under Robolectric with a theme that has three preview paths,
 * then checks the page indicator's markers before and after the view pager moves. The theme goes
 * in as Gson JSON under the "extra_data" intent extra, the activity is built through setup, and
 * each marker is judged only by the alpha of its R.id.active view.
 */
package com.baidu.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.baidu.launcher.i18n.wallpaper.activity.ThemeExplorerActivity;
import com.baidu.launcher.i18n.wallpaper.model.ThemeInfo;
import com.duapps.dulauncher.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The page indicator as the theme screen uses it: one marker per preview, the shown one active. */
@RunWith(RobolectricTestRunner.class)
public class PageIndicatorTest {

    /**
     * Reads the alpha of the active view inside the marker child at that index; the assertions
     * below treat 1 as active and 0 as inactive.
     */
    private static float activeAlpha(PageIndicator indicator, int marker) {
        return indicator.getChildAt(marker).findViewById(R.id.active).getAlpha();
    }

    @Test
    public void markersFollowThePreviewPages() {
        ThemeInfo theme = new ThemeInfo("t1", "Night", "", new String[] {"/p1.jpg", "/p2.jpg", "/p3.jpg"},
                "", "", 2048, 0);
        theme.setPkg("com.example.theme.night");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeExplorerActivity.class)
                .putExtra("extra_data", new Gson().toJson(theme));
        ThemeExplorerActivity activity = Robolectric.buildActivity(ThemeExplorerActivity.class, intent).setup().get();
        PageIndicator indicator = (PageIndicator) activity.findViewById(R.id.indicator);
        // Three preview paths give three markers, and the first page is shown at start, so marker
        // 0 is the active one.
        assertEquals(3, indicator.getChildCount());
        assertEquals(1f, activeAlpha(indicator, 0), 0f);

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Runs queued main-looper work over half a second of fake time, so the page-change
        // handling that updates the alphas has time to finish before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, activeAlpha(indicator, 0), 0f);
        assertEquals(1f, activeAlpha(indicator, 2), 0f);
    }
}
