/*
 * Checks that the launcher, once started, reads the wallpaper size saved in the crop screen's
 * preferences and suggests it to the wallpaper shadow.
 */
package com.duapps.dulauncher;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import com.baidu.launcher.i18n.theme.WallpaperShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The wallpaper crop task: the home screen asks for the wallpaper size that the crop screen saved. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCropTaskTest {
    @Test
    public void startAsksForTheSavedWallpaperSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before the launcher is built.
        context.getSharedPreferences("com.duapps.dulauncher.WallpaperCropActivity", Context.MODE_PRIVATE).edit()
                .putInt("wallpaper.width", 1234).putInt("wallpaper.height", 567).commit();
        // Cleared first so that a value left by an earlier test can't satisfy the check.
        WallpaperShadow.suggested = null;
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        int[] expected = {1234, 567};
        // Polls up to 100 times at 50 ms, about 5 s, because the size arrives after setup has
        // returned.
        for (int i = 0; i < 100 && !java.util.Arrays.equals(expected, WallpaperShadow.suggested); i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(expected, WallpaperShadow.suggested);
        controller.pause().stop().destroy();
    }
}
