/*
 * Runs the wallpaper dimension suggestion off the main thread. doInBackground collects the
 * launcher's multi-process preferences, its resources and window manager, and the workspace's
 * wallpaper manager, then passes them with the launcher's dimension override to
 * Workspace.suggestWallpaperDimension. The task yields no result.
 */
package com.duapps.dulauncher;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.WindowManager;

final class WallpaperCropTask extends AsyncTask {
    private Workspace workspace;

    WallpaperCropTask(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        // MODE_MULTI_PROCESS makes the preferences reload values that another process may have
        // written to the same file.
        SharedPreferences prefs = workspace.launcher.getSharedPreferences("com.duapps.dulauncher.WallpaperCropActivity", Context.MODE_MULTI_PROCESS);
        Resources resources = workspace.launcher.getResources();
        WindowManager windowManager = workspace.launcher.getWindowManager();
        WallpaperManager wallpaperManager = workspace.wallpaperManager;
        Launcher launcher = workspace.launcher;
        Workspace.suggestWallpaperDimension(resources, prefs, windowManager, wallpaperManager, Launcher.getWallpaperDimensionOverride());
        return null;
    }
}
