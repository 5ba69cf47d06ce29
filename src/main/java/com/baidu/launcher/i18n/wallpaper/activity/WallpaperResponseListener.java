/*
 * Volley response listener that ignores the response; the constructor keeps no activity reference.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import com.android.volley.Response;
final class WallpaperResponseListener implements Response.Listener {
    WallpaperResponseListener(WallpaperExplorerActivity activity) {
    }

    @Override
    public final void onResponse(Object response) {
    }
}
