/*
 * Exercises ColorEggActivity against a local content server that is started for each test and
 * stopped in finally. Each test clicks the egg button and then polls: it advances the main looper
 * 100 ms, sleeps 20 ms of real time so the request threads can run, and collects the texts under
 * the news container. The second test runs in the in-rID locale. It moves the switch through the
 * cards until football news and then a picture appear, then taps the picture and checks that
 * PieceExplorerActivity starts.
 */
package com.baidu.launcher.i18n.coloregg;

import com.duapps.dulauncher.HomeScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
            // At most 100 rounds, about 2 s of real sleep, stopping as soon as any text is shown.
            for (int i = 0; i < 100 && shown.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The real sleep lets the server and the network threads answer, which idling the
                // looper alone cannot do.
                Thread.sleep(20);
                HomeScreens.texts(activity.findViewById(R.id.news_container), shown);
            }
            // Any of the three headlines passes; the failure message lists what was shown.
            assertTrue(shown.toString(), shown.contains("City marathon draws record crowd")
                    || shown.contains("Late goal settles the derby") || shown.contains("New park opens by the river"));
        } finally {
            server.stop();
        }
    }

    /**
     * Polls until the text is shown and the result view's wallpaper view carries a tag. The list
     * is cleared each round, so an earlier card's texts cannot satisfy the wait.
     */
    private static void waitFor(ColorEggActivity activity, String text) throws Exception {
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 100 && !(shown.contains(text) && activity.resultView.wallpaperView.getTag() != null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            shown.clear();
            HomeScreens.texts(activity.resultView.newsContainer, shown);
        }
        // Fails with the shown texts once the 100 rounds run out; a missing tag alone does not
        // fail here.
        assertTrue(shown.toString(), shown.contains(text));
    }

    /** In Indonesia the switch goes on to a picture from the content server; tapping it opens the picture viewer. */
    @Test
    @Config(qualifiers = "in-rID")
    public void pictureCardOpensThePictureViewer() throws Exception {
        LauncherServicesServer server = LauncherServicesServer.start();
        LauncherApplication.initImageLoader(); // as the home screen's process has it
        try {
            ColorEggActivity activity = Robolectric.buildActivity(ColorEggActivity.class).setup().get();
            activity.findViewById(R.id.egg_btn).performClick();
            waitFor(activity, "City marathon draws record crowd");
            View switcher = activity.findViewById(R.id.switch_container);
            // Three switches, each followed by an idle so the clicks are handled one at a time,
            // before football news is awaited.
            for (int i = 0; i < 3; i++) {
                switcher.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            waitFor(activity, "Late goal settles the derby");
            // One more switch brings the picture card, which is recognised by its caption.
            switcher.performClick();
            waitFor(activity, "Dog on a skateboard");
            // The first child of the news container is the picture item, and tapping it starts the
            // viewer.
            activity.resultView.newsContainer.getChildAt(0).performClick();
            assertEquals(PieceExplorerActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
