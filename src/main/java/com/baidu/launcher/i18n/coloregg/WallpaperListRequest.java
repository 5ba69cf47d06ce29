/*
 * Volley string request that posts a wallpaper list query, with the body rebuilt on every getBody
 * call.
 */
package com.baidu.launcher.i18n.coloregg;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.launcher.i18n.request.WallpaperParams;
import com.baidu.util.DipUtils;

final class WallpaperListRequest extends StringRequest {
    WallpaperListRequest(ColorEggResultView view, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // The passed method is ignored; the request always uses method 1
        super(1, url, listener, errorListener);
    }

    @Override
    public final byte[] getBody() {
        // Asks for 10 wallpapers sized to the current screen, with id -1, and
        // CommonParams.getPostBody encodes them into the bytes sent.
        WallpaperParams params = new WallpaperParams();
        params.id = -1;
        params.width = DipUtils.getScreenWidth();
        params.height = DipUtils.getScreenHeight();
        params.count = 10;
        return CommonParams.getPostBody(params);
    }
}
