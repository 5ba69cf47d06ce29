/*
 * POST request for 10 wallpapers. getBody reads the loader's direction, tab and category, along
 * with the adapter's first or last id, at the moment the body is built.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import android.text.TextUtils;

import com.baidu.launcher.i18n.api.CommonParams;

final class WallpaperListRequest extends StringRequest {
    private WallpaperListLoader2 loader;

    WallpaperListRequest(WallpaperListLoader2 wallpaperListLoader, int method, String url,
                                Response.Listener listener, Response.ErrorListener errorListener) {
        // Uses method 1, Volley's POST, whatever the method argument is.
        super(1, url, listener, errorListener);
        loader = wallpaperListLoader;
    }

    @Override
    public final byte[] getBody() {
        WallpaperListParams paramsObj = new WallpaperListParams();
        // Down sends the first id with type "1". Up sends the last id with type "2".
        if (loader.direction == LoadDirection.Down) {
            paramsObj.id = loader.adapter.getFirstId();
            paramsObj.type = "1";
        } else {
            paramsObj.id = loader.adapter.getLastId();
            paramsObj.type = "2";
        }
        // The Hot tab sends order "1", and every other tab sends "2".
        if (loader.dataManager == WallpaperTab.Hot) {
            paramsObj.order = "1";
        } else {
            paramsObj.order = "2";
        }

        // A null or empty category is sent as "-1".
        if (TextUtils.isEmpty(loader.requestUrl)) {
            paramsObj.category = "-1";
        } else {
            paramsObj.category = loader.requestUrl;
        }

        final int i = 10;
        paramsObj.count = String.valueOf(i);

        return CommonParams.getPostBody(paramsObj);
    }
}
