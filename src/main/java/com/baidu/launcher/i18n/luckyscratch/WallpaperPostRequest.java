/*
 * Volley string request that always posts to the given URL, with a body built only when Volley
 * asks for it.
 */
package com.baidu.launcher.i18n.luckyscratch;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.launcher.i18n.request.WallpaperParams;
import com.baidu.util.DipUtils;

final class WallpaperPostRequest extends StringRequest {
    WallpaperPostRequest(LuckyScratchContentView host, int method, String url, Response.Listener listener,
            Response.ErrorListener errorListener) {
        // 1 = POST
        super(1, url, listener, errorListener);
    }

    /**
     * The body asks for 10 wallpapers sized to the current screen, with id -1, serialized by
     * CommonParams, so the screen size is read at send time.
     */
    @Override
    public final byte[] getBody() {
        WallpaperParams params = new WallpaperParams();
        params.id = -1;
        params.width = DipUtils.getScreenWidth();
        params.height = DipUtils.getScreenHeight();
        params.count = 10;
        return CommonParams.getPostBody(params);
    }
}
