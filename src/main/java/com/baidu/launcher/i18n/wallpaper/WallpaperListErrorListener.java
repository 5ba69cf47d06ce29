/*
 * Handles a failed wallpaper-list request. It clears the loading flag set in loadData, passes an
 * empty list to updateList and logs the error message.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.util.log.ErrorLogger;

import java.util.ArrayList;

final class WallpaperListErrorListener implements Response.ErrorListener {
    private WallpaperListLoader2 loader;

    WallpaperListErrorListener(WallpaperListLoader2 wallpaperListLoader) {
        loader = wallpaperListLoader;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        loader.loading = false;
        loader.updateList(new ArrayList<DataInfo>());
        ErrorLogger.logError(error.getMessage());
    }
}
