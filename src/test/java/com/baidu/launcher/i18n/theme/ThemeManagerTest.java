/*
 * Applies the built-in theme and checks the whole path the settheme broadcast takes: the stored
 * package, the wallpaper caught by WallpaperShadow, and the recorded kill of the test's own
 * process.
 */
package com.baidu.launcher.i18n.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import com.baidu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    /**
     * Applying the built-in theme broadcasts settheme; ThemeReceiver sets the theme's wallpaper,
     * stores the package and restarts the launcher process.
     */
    @Test
    public void applyingBuiltInThemeSetsWallpaperAndPreference() {
        // Starts from a different stored package, so the final check proves the apply changed it.
        PreferenceUtil.commitString("theme_pkg", "system");
        ThemeManager.applyTheme("default");
        // Idling delivers the broadcast to ThemeReceiver.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("default", ThemeManager.getCurrentThemePackage());
        assertNotNull(WallpaperShadow.getWallpaper());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
