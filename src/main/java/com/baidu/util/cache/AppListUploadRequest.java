/*
 * Volley string request that posts a prepared byte array, the encrypted installed-app payload, as
 * its body.
 */
package com.baidu.util.cache;

final class AppListUploadRequest extends com.android.volley.toolbox.StringRequest {

    private byte[] body;

    AppListUploadRequest(BehaviorStatsManager manager, int method, String url, com.android.volley.Response.Listener listener,
            com.android.volley.Response.ErrorListener errorListener, byte[] body) {
        // The method argument is not used; 1 is Volley's code for POST.
        super(1, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public final byte[] getBody() {
        return body;
    }

}
