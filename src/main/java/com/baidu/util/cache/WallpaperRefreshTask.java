/*
 * Runnable that refreshes the blurred wallpaper cache; it is posted one second after upgrades from
 * versions below 909.
 */
package com.baidu.util.cache;

import com.baidu.launcher.i18n.wallpaper.WallpaperBlurCache;

/**
 * 刷新壁纸
 */
final class WallpaperRefreshTask implements Runnable{
    @Override
    public final void run() {
        WallpaperBlurCache.refreshWallpaper();
    }
}
