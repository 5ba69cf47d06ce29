/*
 * Captures the launcher's root view from its drawing cache and writes it as a PNG to the wallpaper
 * preview path, recording the outcome in Launcher.previewSaved.
 */
package com.duapps.dulauncher;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.launcher.i18n.wallpaper.WallpaperListLoader;

final class ScreenshotRunnable implements Runnable {
    @Override
    public final void run() {
        Bitmap bitmap = null;
        try {
            View rootView = Launcher.getInstance().getRootContentView();
            if (rootView != null) {
                boolean isCache = rootView.isDrawingCacheEnabled();
                // The cache is turned on only if it was off, and turned back off only after the
                // bitmap has been copied.
                if (!isCache) {
                    rootView.setDrawingCacheEnabled(true);
                }
                if (rootView.getDrawingCache() != null) {
                    Bitmap copy = Bitmap.createBitmap(rootView.getDrawingCache());
                    if (!isCache) {
                        rootView.setDrawingCacheEnabled(isCache);
                    }
                    bitmap = copy;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null bitmap here means no root view, no cache, or an exception; previewSaved is true
        // only when the write call returns a positive value.
        if (bitmap != null) {
            Launcher.previewSaved = android.support.v4.app.v.a(WallpaperListLoader.getPreviewPath(),
                    bitmap, Bitmap.CompressFormat.PNG) > 0;
        } else {
            Launcher.previewSaved = false;
        }
    }
}
