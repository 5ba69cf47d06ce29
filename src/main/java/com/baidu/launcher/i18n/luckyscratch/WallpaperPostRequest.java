package com.baidu.launcher.i18n.luckyscratch;

import com.a.b.r;
import com.a.b.s;
import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.launcher.i18n.request.WallpaperParams;
import com.baidu.util.DipUtils;

final class WallpaperPostRequest extends com.a.b.a.n {
    WallpaperPostRequest(LuckyScratchContentView host, int method, String url, s listener,
            r errorListener) {
        // 1 = POST
        super(1, url, listener, errorListener);
    }

    /**
     * The request body asks for 10 wallpapers at this device's screen size, with id -1.
     */
    @Override
    public final byte[] n() {
        WallpaperParams params = new WallpaperParams();
        params.id = -1;
        params.width = DipUtils.getScreenWidth();
        params.height = DipUtils.getScreenHeight();
        params.count = 10;
        return CommonParams.getPostBody(params);
    }
}
