package com.baidu.launcher.i18n.wallpaper.activity;

/**
 * Ignores every response, so the request's result is never read.
 */
final class WallpaperResponseListener implements com.a.b.s {
    WallpaperResponseListener(WallpaperExplorerActivity activity) {
    }

    @Override
    public final void onResponse(Object response) {
    }
}
