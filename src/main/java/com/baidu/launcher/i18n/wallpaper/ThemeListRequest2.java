package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.api.CommonParams;

import java.util.List;

final class ThemeListRequest2 extends com.a.b.a.n {
    ThemeListRequest2(int method, String url,
                      com.a.b.s listener, com.a.b.r errorListener) {
        super(1, url, listener, errorListener);
    }

    @Override
    public final byte[] n() {
        // Asks for 5 themes of type "1" relative to the first stored id. The id is empty when
        // nothing is stored.
        ThemeListParams paramsObj = new ThemeListParams();
        paramsObj.id = "";
        List<String> lastIds = ThemeChecker.getLastThemeIds();
        if(lastIds != null && lastIds.size() > 0)
        paramsObj.id = lastIds.get(0);
        paramsObj.type = "1";
        int count = 5;
        paramsObj.count = String.valueOf(count);

        return CommonParams.getPostBody(paramsObj);
    }
}
