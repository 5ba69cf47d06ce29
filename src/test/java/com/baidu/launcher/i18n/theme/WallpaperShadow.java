/*
 * Replaces WallpaperManager in tests with a static record. Setting a bitmap or stream stores the
 * bitmap together with the current test application, and getWallpaper returns it only while that
 * same application is running, so a wallpaper left by an earlier test reads as null. Offset calls
 * do nothing, and reset clears the stored bitmap and size.
 */
package com.baidu.launcher.i18n.theme;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.InputStream;

/**
 * Test helper: the device's wallpaper. Robolectric's own shadow of WallpaperManager names a class
 * of a later SDK and can't load on SDK 35, so every test's wallpaper calls come here (robolectric.properties).
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    /**
     * Last bitmap set; callers should read it through getWallpaper, which checks the owner.
     */
    static Bitmap wallpaper;
    /** The test (its application) whose wallpaper this is: Robolectric resets no shadow named in robolectric.properties. */
    private static Object owner;
    /** The size last asked for, width and height. */
    public static volatile int[] suggested;

    @Implementation
    protected void setStream(InputStream data) {
        // Goes through setBitmap, so the owner is recorded for streams too.
        setBitmap(BitmapFactory.decodeStream(data));
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
        owner = RuntimeEnvironment.getApplication();
    }

    @Implementation
    protected Drawable getDrawable() {
        // Creates a new drawable on each call; returns null while the current application has no
        // wallpaper.
        return getWallpaper() == null ? null : new BitmapDrawable(getWallpaper());
    }

    @Implementation
    protected void suggestDesiredDimensions(int width, int height) {
        // Replaced as a whole array and never changed in place, so a reader on another thread sees
        // width and height from the same call.
        suggested = new int[] {width, height};
    }

    @Implementation
    protected void setWallpaperOffsets(IBinder token, float x, float y) {
    }

    @Implementation
    protected void setWallpaperOffsetSteps(float x, float y) {
    }

    public static Bitmap getWallpaper() {
        // Compares by identity: a bitmap stored under another test's application stays hidden.
        return owner == RuntimeEnvironment.getApplication() ? wallpaper : null;
    }

    @Resetter
    public static void reset() {
        wallpaper = null;
        suggested = null;
    }
}
