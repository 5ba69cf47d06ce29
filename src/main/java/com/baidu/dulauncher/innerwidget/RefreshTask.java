/*
 * Caches the widget's current wallpaper, then starts its animation, in that order.
 */
package com.baidu.dulauncher.innerwidget;

final class RefreshTask implements Runnable {
    private WallpaperChangeWidget widget;

    RefreshTask(WallpaperChangeWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        widget.cacheCurrentWallpaper();
        widget.startAnimating();
    }
}
