/*
 * Turns loading off on the activity held by the given SetWallpaperRunnable when run.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

final class ResetLoadingRunnable implements Runnable {
    private SetWallpaperRunnable activity;

    ResetLoadingRunnable(SetWallpaperRunnable activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.activity.setLoading(false);
    }
}
