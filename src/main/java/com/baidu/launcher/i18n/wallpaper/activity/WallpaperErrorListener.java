/*
 * Volley error listener whose handler does nothing, so request errors are dropped.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import com.android.volley.VolleyError;
import com.android.volley.Response;
final class WallpaperErrorListener implements Response.ErrorListener {
    WallpaperErrorListener(WallpaperExplorerActivity activity) {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
