/*
 * Makes a cheap blur by shrinking the wallpaper and stretching it back with filtering, then shares
 * that one bitmap through a singleton; getBlurred builds it lazily and refreshWallpaper clears it,
 * both under the instance lock.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.duapps.dulauncher.LauncherApplication;

/**
 * Keeps one blurred copy of the current wallpaper, for the backgrounds of panels drawn over the
 * home screen. The copy is made on first use and again after refreshWallpaper.
 */
public final class WallpaperBlurCache {
    /** The blur: the wallpaper is scaled down by this factor and drawn back up smoothly. */
    private static final int SCALE = 8;
    private static final WallpaperBlurCache instance = new WallpaperBlurCache();

    /**
     * Guarded by the instance's monitor, which refreshWallpaper and getBlurred both take.
     */
    private Bitmap blurred;

    public static WallpaperBlurCache getInstance() {
        return instance;
    }

    /** Forgets the blurred copy, after the wallpaper changed. */
    public static void refreshWallpaper() {
        synchronized (instance) {
            instance.blurred = null;
        }
    }

    public void applyBlurBackground(View view, boolean dim) {
        applyBlurBackground(view, dim, false, false);
    }

    /**
     * Sets the view's background to the blurred wallpaper, darkened when dim; fitScreen keeps the
     * wallpaper's own size instead of the view's, refresh makes the copy anew first.
     */
    public void applyBlurBackground(View view, boolean dim, boolean fitScreen, boolean refresh) {
        if (view == null) {
            return;
        }
        if (refresh) {
            refreshWallpaper();
        }
        Bitmap bitmap = getBlurred();
        if (bitmap == null) {
            return;
        }
        BitmapDrawable background = new BitmapDrawable(view.getResources(), bitmap);
        if (dim) {
            // Black at alpha 0x66 drawn over the image with SRC_ATOP darkens it by about 40
            // percent.
            background.setColorFilter(Color.argb(0x66, 0, 0, 0), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
        if (fitScreen) {
            // With a gravity set, the bitmap is drawn centred at its own size instead of being
            // stretched to the view.
            background.setGravity(android.view.Gravity.CENTER);
        }
        view.setBackground(background);
    }

    private synchronized Bitmap getBlurred() {
        if (blurred == null) {
            Drawable wallpaper;
            try {
                wallpaper = WallpaperManager.getInstance(LauncherApplication.getAppContext()).getDrawable();
            } catch (RuntimeException e) {
                // A runtime failure while reading the wallpaper counts as having none.
                wallpaper = null;
            }
            // Drawables without a size, such as plain colours, report -1 and would give nothing to
            // draw into.
            if (wallpaper == null || wallpaper.getIntrinsicWidth() <= 0 || wallpaper.getIntrinsicHeight() <= 0) {
                return null;
            }
            // Example: 1080x1920 shrinks to 135x240; max(1, ...) stops a wallpaper narrower than 8
            // pixels from producing a zero-size bitmap, which createBitmap rejects.
            int width = Math.max(1, wallpaper.getIntrinsicWidth() / SCALE);
            int height = Math.max(1, wallpaper.getIntrinsicHeight() / SCALE);
            Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            wallpaper.setBounds(0, 0, width, height);
            wallpaper.draw(canvas);
            // Scaling back by 8 restores 1080x1920, but a size not divisible by 8 loses up to 7
            // pixels (1081 becomes 1080); the filter flag smooths the blocks into the blur.
            blurred = Bitmap.createScaledBitmap(small, width * SCALE, height * SCALE, true);
        }
        return blurred;
    }
}
