/*
 * Saves a bitmap for the wallpaper widget: it first caches the current wallpaper, then stores the
 * given bitmap under the widget's appliedIndex and records the path in appliedPath. Message 114 is
 * sent only after the path is set.
 */
package com.baidu.dulauncher.innerwidget;

import android.graphics.Bitmap;

final class WallpaperBitmapTask implements Runnable {
    private BitmapResponseListener listener;
    private Bitmap bitmap;

    WallpaperBitmapTask(BitmapResponseListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        listener.widget.cacheCurrentWallpaper();
        listener.widget.appliedPath = listener.widget.saveBitmapToCache(
                listener.widget.appliedIndex, bitmap);
        listener.widget.handler.sendEmptyMessage(114);
    }
}
