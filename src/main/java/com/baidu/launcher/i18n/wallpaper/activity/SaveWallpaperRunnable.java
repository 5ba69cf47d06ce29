/*
 * Handles a downloaded wallpaper bitmap on a background thread. The bitmap goes to v.a with the
 * path from getWallpaperPath(url, false), and a preview from loadPreviewBitmap goes the same way
 * to getWallpaperPath(url, true) when it is non-null. Then the info is recorded in AppSettings,
 * the current wallpaper is marked downloaded, and a UI refresh is posted.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.graphics.Bitmap;
import android.os.Handler;

import com.baidu.launcher.i18n.wallpaper.WallpaperListLoader;
import com.baidu.util.ToastHelper;
import com.duapps.dulauncher.AppSettings;

final class SaveWallpaperRunnable implements Runnable {
    private Bitmap bitmap;
    final WallpaperDownloadCallback task;

    SaveWallpaperRunnable(WallpaperDownloadCallback task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        try {
            String path = WallpaperListLoader.getWallpaperPath(task.url, false);

            // With no path, nothing is passed on, recorded or posted; the toast depends on the
            // flag.
            if (path == null) {
                if (task.showErrorToast) {
                    ToastHelper.showLongToast(2131427765);
                }
            } else {
                android.support.v4.app.v.a(path, bitmap, 80);
                Bitmap previewBitmap = WallpaperExplorerActivity.loadPreviewBitmap(task.activity, task.info);
                if (previewBitmap != null) {
                    android.support.v4.app.v.a(WallpaperListLoader.getWallpaperPath(task.url, true), previewBitmap, 80);
                }
                AppSettings.getInstance().saveWallpaperInfo(task.info);
                task.activity.currentWallpaper.setDownloaded(true);
                // This is reached only after the calls above succeed. Any exception is printed and
                // swallowed, so no refresh is posted on failure.
                new Handler(task.activity.getMainLooper()).post(new DownloadDoneRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
