package com.baidu.launcher.i18n.coloregg;

import com.duapps.dulauncher.HomeScreens;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.LauncherServicesServer;

@RunWith(RobolectricTestRunner.class)
public class ColorEggActivityTest {

    /** Tapping the egg opens a card with news from the content server. */
    @Test
    public void eggRevealsNewsFromTheServer() throws Exception {
        LauncherServicesServer server = LauncherServicesServer.start();
        try {
            ColorEggActivity activity = Robolectric.buildActivity(ColorEggActivity.class).setup().get();
            activity.findViewById(R.id.egg_btn).performClick();
            List<String> shown = new ArrayList<String>();
            for (int i = 0; i < 100 && shown.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                HomeScreens.texts(activity.findViewById(R.id.news_container), shown);
            }
            assertTrue(shown.toString(), shown.contains("City marathon draws record crowd")
                    || shown.contains("Late goal settles the derby") || shown.contains("New park opens by the river"));
        } finally {
            server.stop();
        }
    }
}
