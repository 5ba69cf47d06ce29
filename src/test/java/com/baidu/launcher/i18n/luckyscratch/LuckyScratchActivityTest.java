/*
 * Opens the scratch cards from the home widget and waits for content from the stub server. The
 * intent started by the widget's click is captured and used to build LuckyScratchActivity. Both
 * waits poll, advancing looper time and also sleeping briefly on the real clock so background work
 * can post results. Two scratch clicks follow the first wait, and the last list row is then
 * checked for a wallpaper cover.
 */
package com.baidu.launcher.i18n.luckyscratch;

import com.duapps.dulauncher.HomeScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.dulauncher.innerwidget.LuckyScratchWidgetView;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.LauncherServicesServer;

@RunWith(RobolectricTestRunner.class)
public class LuckyScratchActivityTest {

    /**
     * The home screen's scratch widget opens the cards; the first reveals news from the content
     * server, and after two scratches the next one reveals a wallpaper from the app server.
     */
    @Test
    public void cardsRevealNewsThenAWallpaper() throws Exception {
        LauncherServicesServer server = LauncherServicesServer.start();
        try {
            // The home screen sets up the image loader after its first frame (Launcher.initServices).
            LauncherApplication.initImageLoader();
            // The widget is inflated alone, not on a home screen; its click is recorded as a
            // started activity rather than opened.
            LuckyScratchWidgetView.inflate(RuntimeEnvironment.getApplication()).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            LuckyScratchActivity activity = Robolectric.buildActivity(LuckyScratchActivity.class, opened)
                    .setup().get();
            List<String> shown = new ArrayList<String>();
            // Polls up to 100 times, each with 100 ms of looper time plus a 20 ms real sleep. The
            // list is cleared before each read, so shown holds only the current texts.
            for (int i = 0; i < 100 && !shown.contains("City marathon draws record crowd"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                shown.clear();
                HomeScreens.texts(activity.listView, shown);
            }
            // The failure message prints every text found, to show what did arrive.
            assertTrue(shown.toString(), shown.contains("City marathon draws record crowd"));

            for (int scratch = 0; scratch < 2; scratch++) {
                activity.findViewById(R.id.scratch_button).performClick();
                // Each scratch gets 2.5 s of looper time so its animation and posted updates
                // finish.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            }
            assertEquals(9998, activity.itemCount);
            // The last child currently in the list view is the card checked for the wallpaper.
            ViewGroup last = (ViewGroup) activity.listView.getChildAt(activity.listView.getChildCount() - 1)
                    .findViewById(R.id.scratchable_content_container);
            LuckyScratchContentView content = (LuckyScratchContentView) last.getChildAt(0);
            // Polls the same way until the cover image's tag becomes a WallpaperInfo.
            for (int i = 0; i < 100 && !(content.coverImage.getTag() instanceof WallpaperInfo); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertEquals(View.VISIBLE, content.coverImage.getVisibility());
            // Either of two titles is accepted.
            assertTrue(java.util.Arrays.asList("Dunes", "Harbour").contains(((WallpaperInfo) content.coverImage.getTag()).getTitle()));
        } finally {
            server.stop();
        }
    }
}
