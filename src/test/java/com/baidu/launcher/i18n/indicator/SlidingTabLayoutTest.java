/*
 * Opens the wallpaper screen against the local stub server. It checks that clicking the second tab
 * in SlidingTabLayout's strip moves the ViewPager to page 1 and that only that tab gets the
 * selected text colour.
 */
package com.baidu.launcher.i18n.indicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baidu.launcher.i18n.wallpaper.activity.WallpaperActivity;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.LauncherServicesServer;

/** The tab indicator of the wallpaper screen: a tapped tab shows its page and is marked. */
@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {
    @Test
    public void tappedTabShowsItsPageAndOnlyItIsMarked() throws Exception {
        // The stub server runs for the whole check and is stopped in finally, so a failed assert
        // does not leave it listening.
        LauncherServicesServer server = LauncherServicesServer.start();
        try {
            ActivityController<WallpaperActivity> screen = Robolectric.buildActivity(WallpaperActivity.class).setup();
            SlidingTabLayout tabs = (SlidingTabLayout) screen.get().findViewById(R.id.tabs);
            assertEquals(3, tabs.tabStrip.getChildCount());
            tabs.tabStrip.getChildAt(1).performClick();
            // Idling runs the work posted by the click before the page index is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ((ViewPager) screen.get().findViewById(R.id.view_pager)).getCurrentItem());
            // The selected tab is opaque white, and unselected tabs are white at alpha 0x66.
            assertEquals(0xffffffff, ((TextView) tabs.tabStrip.getChildAt(1)).getCurrentTextColor());
            assertEquals(0x66ffffff, ((TextView) tabs.tabStrip.getChildAt(0)).getCurrentTextColor());
            screen.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
