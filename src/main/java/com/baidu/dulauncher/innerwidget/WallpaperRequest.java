/*
 * A Volley request that always uses POST to fetch a batch of wallpapers. getBody fills a
 * WallpaperParams with the start id, item count and current screen size, then encodes it through
 * CommonParams, so the dimensions are read each time the body is built.
 */
package com.baidu.dulauncher.innerwidget;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.launcher.i18n.request.WallpaperParams;
import com.baidu.util.DipUtils;

final class WallpaperRequest extends StringRequest {
    private int id;
    private int count;

    WallpaperRequest(WallpaperChangeWidget widget, int method, String url,
                            Response.Listener<String> listener, Response.ErrorListener errorListener, int id, int count) {
        super(Request.Method.POST, url, listener, errorListener);
        this.id = id;
        this.count = count;
    }

    @Override
    public final byte[] getBody() {
        WallpaperParams params = new WallpaperParams();
        params.id = id;
        params.width = DipUtils.getScreenWidth();
        params.height = DipUtils.getScreenHeight();
        params.count = count;
        return CommonParams.getPostBody(params);
    }
}
