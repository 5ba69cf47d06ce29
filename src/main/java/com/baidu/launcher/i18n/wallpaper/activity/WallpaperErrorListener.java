package com.baidu.launcher.i18n.wallpaper.activity;

/**
 * Ignores every error, so a failed request has no visible effect.
 */
final class WallpaperErrorListener implements com.a.b.r {
    WallpaperErrorListener(WallpaperExplorerActivity activity) {
    }

    @Override
    public final void onErrorResponse(com.a.b.x error) {
    }
}
