/*
 * Background thread that records the current system wallpaper as the entry with id "-1". It asks
 * WallpaperListLoader for the path of that id; when a path comes back, it passes the path and the
 * current wallpaper drawable, with PNG format, to v.a, and then saves the info as the current
 * wallpaper in the settings.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.Launcher;

final class DefaultWallpaperSaver extends Thread {
    DefaultWallpaperSaver() {
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            WallpaperInfo wallpaperInfo = new WallpaperInfo();
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(Launcher.getInstance());
            wallpaperInfo.setId("-1");
            String wallpaperPath = WallpaperListLoader.getWallpaperPath("-1", false);
            wallpaperInfo.setImg(wallpaperPath);
            if (wallpaperPath != null) {
                android.support.v4.app.v.a(wallpaperPath, android.support.v4.app.v.a(wallpaperManager.getDrawable()),
                        Bitmap.CompressFormat.PNG);
            }
            AppSettings.getWallpaperSettings().saveCurrentWallpaper(wallpaperInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
