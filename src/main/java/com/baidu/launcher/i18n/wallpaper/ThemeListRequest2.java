package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.baidu.launcher.i18n.api.CommonParams;

import java.util.List;

final class ThemeListRequest2 extends StringRequest {
    private final ThemeListLoader loader;

    ThemeListRequest2(ThemeListLoader themeListLoader, int method, String url,
                      Response.Listener listener, Response.ErrorListener errorListener) {
        super(1, url, listener, errorListener);
        loader = themeListLoader;
    }

    @Override
    public final byte[] getBody() {
        // Down asks for 5 themes of type "1" relative to the first stored id, which is empty when
        // nothing is stored; the theme list's Up load (loader is null for the daily check) asks
        // for the 5 after the last theme shown (type "2").
        ThemeListParams paramsObj = new ThemeListParams();
        paramsObj.id = "";
        List<String> lastIds = ThemeChecker.getLastThemeIds();
        if(lastIds != null && lastIds.size() > 0)
        paramsObj.id = lastIds.get(0);
        paramsObj.type = "1";
        if (loader != null && loader.direction == LoadDirection.Up) {
            paramsObj.id = loader.adapter.getLastId();
            paramsObj.type = "2";
        }
        int count = 5;
        paramsObj.count = String.valueOf(count);

        return CommonParams.getPostBody(paramsObj);
    }
}
