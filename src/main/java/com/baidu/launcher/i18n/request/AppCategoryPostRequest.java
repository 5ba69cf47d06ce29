/*
 * Volley string request that builds its POST body only when Volley asks for it, putting the stored
 * package names into AppCategoryParams and encoding them with CommonParams.getPostBody.
 */
package com.baidu.launcher.i18n.request;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.baidu.launcher.i18n.api.CommonParams;

import java.util.List;

/**
 * get app category post request
 *
 */

final class AppCategoryPostRequest extends StringRequest {

    private List packageNames;

    AppCategoryPostRequest(AppCategoryRequest request, int method, String url, 
            Response.Listener listener,
            Response.ErrorListener errorListener, List packageNames) {
        // In Volley, method 1 is POST, so this request is always sent as a POST.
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
