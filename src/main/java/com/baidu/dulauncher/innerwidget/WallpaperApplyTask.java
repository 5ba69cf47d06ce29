/*
 * A background worker started by message 114. It polls every 200 ms until wallpaperSet is true.
 * Unless it has been cancelled, it applies the wallpaper at appliedPath: success sends a stat
 * event and popup 119, failure sends 118 for the error toast, and either way it then sends 116.
 */
package com.baidu.dulauncher.innerwidget;

import com.baidu.util.cache.PvAlarmScheduler;

final class WallpaperApplyTask extends WallpaperWorker {
    private WallpaperHandler handler;

    WallpaperApplyTask(WallpaperHandler handler) {
        super(handler.widget);
        this.handler = handler;
    }

    @Override
    public final void run() {
        while (true) {
            if (handler.widget.wallpaperSet) {
                break;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!cancelled) {
            if (handler.widget.applyWallpaper(handler.widget.appliedPath)) {
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("080002");
                handler.widget.handler.sendEmptyMessage(119);
            } else {
                handler.widget.handler.sendEmptyMessage(118);
            }
            handler.widget.handler.sendEmptyMessage(116);
        }
    }
}
