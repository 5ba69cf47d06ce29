/*
 * A background worker started by message 113. It polls every 200 ms until the widget's
 * wallpaperSet is true, then waits 1.5 seconds. Unless it has been cancelled, it applies the next
 * cached wallpaper, requests popup 119 if that succeeds, and then sends 116 to stop the animation.
 */
package com.baidu.dulauncher.innerwidget;

import com.baidu.util.cache.PvAlarmScheduler;

final class PopupShowTask extends WallpaperWorker {
    private WallpaperHandler handler;

    PopupShowTask(WallpaperHandler handler) {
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

        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (!cancelled) {
            if (handler.widget.applyNextCachedWallpaper()) {
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("080003");

                handler.widget.handler.sendEmptyMessage(119);
            }
            handler.widget.handler.sendEmptyMessage(116);
        }
    }
}
