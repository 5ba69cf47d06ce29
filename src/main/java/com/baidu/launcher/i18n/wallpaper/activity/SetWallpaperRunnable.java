/*
 * Applies a bitmap as the system wallpaper through WallpaperManager, using the application
 * context. FinishWithResultRunnable is posted to the activity's looper only when setBitmap returns
 * normally. The finally block posts ResetLoadingRunnable to the main looper whether setBitmap
 * succeeded or threw.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.duapps.dulauncher.LauncherApplication;

final class SetWallpaperRunnable implements Runnable {
    final WallpaperExplorerActivity activity;
    private Bitmap bitmap;

    SetWallpaperRunnable(WallpaperExplorerActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        try {
            WallpaperManager.getInstance(LauncherApplication.getAppContext()).setBitmap(bitmap);
            new Handler(activity.getMainLooper()).post(new FinishWithResultRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            new Handler(Looper.getMainLooper()).post(new ResetLoadingRunnable(this));
        }
    }
}
