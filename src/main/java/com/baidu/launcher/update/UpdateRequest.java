/*
 * A Volley string request whose POST body is built from AutoUpdateParams through
 * CommonParams.getPostBody, anew each time Volley asks for the body.
 */
package com.baidu.launcher.update;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.launcher.i18n.request.AutoUpdateParams;

final class UpdateRequest extends StringRequest {
    UpdateRequest(AutoUpdateHandler updateHandler, int method, String url, 
            Response.Listener responseListener
            , Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST, so the body from getBody is sent.
        super(1, url, responseListener, errorListener);
    }
    
    /** Get post body content. */
    @Override
    public final byte[] getBody() {
        CommonParams commonParams = new AutoUpdateParams();
        return CommonParams.getPostBody(commonParams);
    }
}
