/*
 * Volley string request for a statistic. The constructor passes method code 1, which is Volley's
 * POST. getBody builds a StatParams holding the stat id and encodes it with
 * CommonParams.getPostBody each time Volley asks for the body.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.app.Activity;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.launcher.i18n.wallpaper.StatParams;

final class StatPostRequest2 extends StringRequest {
    private String statId;

    StatPostRequest2(Activity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String statId) {
        super(1, url, listener, errorListener);
        this.statId = statId;
    }

    @Override
    public final byte[] getBody() {
        StatParams params = new StatParams();
        params.id = statId;
        return CommonParams.getPostBody(params);
    }
}
