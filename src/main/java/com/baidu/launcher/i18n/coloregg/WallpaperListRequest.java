package com.baidu.launcher.i18n.coloregg;

import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.launcher.i18n.request.WallpaperParams;
import com.baidu.util.DipUtils;

final class WallpaperListRequest extends com.a.b.a.n {
    WallpaperListRequest(ColorEggResultView view, int method, String url, com.a.b.s listener, com.a.b.r errorListener) {
        // The passed method is ignored; the request always uses method 1
        super(1, url, listener, errorListener);
    }

    @Override
    public final byte[] n() {
        // Each call builds a new body with the screen size read at call time. The id and count are
        // fixed at -1 and 10.
        WallpaperParams params = new WallpaperParams();
        params.id = -1;
        params.width = DipUtils.getScreenWidth();
        params.height = DipUtils.getScreenHeight();
        params.count = 10;
        return CommonParams.getPostBody(params);
    }
}
