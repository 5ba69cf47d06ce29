/*
 * Volley string request that posts the package list for category lookup; its body is rebuilt on
 * each getBody call from AppCategoryParams via CommonParams.getPostBody.
 */
package com.baidu.launcher.i18n.appcategory;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.launcher.i18n.request.AppCategoryParams;

import java.util.List;

final class AppCategoryRequest extends StringRequest {
    private List packageNames;

    AppCategoryRequest(AppCategoryManager manager, int verb, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, List packageNames) {
        // Always uses method 1, Volley's POST; the verb and manager arguments are not stored.
        super(1, url, listener, errorListener);

        this.packageNames = packageNames;
    }

    @Override
    public final byte[] getBody() {
        AppCategoryParams params = new AppCategoryParams();
        params.packageNames = packageNames;
        return CommonParams.getPostBody(params);
    }
}
