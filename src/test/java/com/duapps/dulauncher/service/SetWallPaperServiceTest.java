/*
 * Checks that SetWallPaperService sets the wallpaper from a theme package's raw resource when it
 * is sent type 1 with a package name, and from a picture file when it is sent type 2 with a path.
 * Each case builds a PNG of a known width, runs the service once through setBy and reads what the
 * shadow wallpaper holds. The width of the result tells which picture was set.
 */
package com.duapps.dulauncher.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.baidu.launcher.i18n.theme.WallpaperShadow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SetWallPaperServiceTest {
    /**
     * The test application whose package manager and files directory both cases use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Encodes a blank RGB image of the given size as PNG bytes. Only its width is checked later,
     * so the pixels don't matter.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @After
    public void tearDown() {
        // The shadow's wallpaper outlives the test: later tests start with none.
        WallpaperShadow.reset();
    }

    /**
     * Runs the service's handleIntent directly, then polls for up to about 2 seconds (100 rounds
     * of 20 ms) until a wallpaper appears. Returns null if none appears in that time.
     */
    private static Bitmap setBy(Intent intent) throws InterruptedException {
        // Clears any earlier wallpaper first; otherwise the loop below would stop at once on a
        // stale picture.
        WallpaperShadow.reset();
        Robolectric.buildIntentService(SetWallPaperService.class, intent).create().handleIntent();
        for (int i = 0; i < 100 && WallpaperShadow.getWallpaper() == null; i++) {
            Thread.sleep(20);
        }
        return WallpaperShadow.getWallpaper();
    }

    /**
     * The wallpaper that a theme package ships (its raw lch_wallpaper) is set when the launcher
     * asks for the theme's wallpaper; a picture file is set when asked by its path.
     */
    @Test
    public void wallpaperFromThemePackageAndFromFile() throws Exception {
        final byte[] themeWallpaper = png(30, 20);
        PackageInfo theme = new PackageInfo();
        theme.packageName = "org.example.theme";
        theme.applicationInfo = new ApplicationInfo();
        theme.applicationInfo.packageName = theme.packageName;
        shadowOf(app.getPackageManager()).installPackage(theme);
        Resources own = app.getResources();
        // Registers a Resources object for the theme package. getIdentifier answers 1 only for the
        // raw lch_wallpaper and 0 (no such resource) for anything else, and every raw open yields
        // the 30×20 PNG.
        ShadowPackageManager.resources.put(theme.packageName,
                new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String pkg) {
                        return "lch_wallpaper".equals(name) && "raw".equals(type) ? 1 : 0;
                    }

                    @Override
                    public InputStream openRawResource(int id) {
                        // Builds a new stream on each call, so a second read starts again from the
                        // first byte.
                        return new ByteArrayInputStream(themeWallpaper);
                    }
                });
        Bitmap set = setBy(new Intent(app, SetWallPaperService.class).putExtra("type", 1)
                .putExtra("pkg", theme.packageName));
        // 30 is the theme picture's width, unlike the 60 of the file picture set next.
        assertEquals(30, set.getWidth());

        File picture = new File(app.getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png(60, 40));
        }
        set = setBy(new Intent(app, SetWallPaperService.class).putExtra("type", 2)
                .putExtra("path", picture.getAbsolutePath()));
        assertEquals(60, set.getWidth());
    }
}
