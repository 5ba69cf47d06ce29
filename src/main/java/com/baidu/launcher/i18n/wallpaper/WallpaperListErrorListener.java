package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.util.log.ErrorLogger;

import java.util.ArrayList;

final class WallpaperListErrorListener implements com.a.b.r {
    private WallpaperListLoader2 loader;

    WallpaperListErrorListener(WallpaperListLoader2 wallpaperListLoader) {
        loader = wallpaperListLoader;
    }

    @Override
    public final void onErrorResponse(com.a.b.x error) {
        // Ends the same way as an empty successful response: loading cleared and an empty list
        // passed to updateList.
        loader.loading = false;
        loader.updateList(new ArrayList<DataInfo>());
        ErrorLogger.logError(error.getMessage());
    }
}
