package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.baidu.launcher.i18n.api.CommonParams;

import java.util.List;

final class ThemeListRequest2 extends StringRequest {
    ThemeListRequest2(int method, String url,
                      Response.Listener listener, Response.ErrorListener errorListener) {
        super(1, url, listener, errorListener);
    }

    @Override
    public final byte[] getBody() {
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
