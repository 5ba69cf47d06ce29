/*
 * Volley string request that posts a prepared byte body at IMMEDIATE priority.
 */
package com.baidu.util.cache;

final class PvRequest extends com.android.volley.toolbox.StringRequest {
    private byte[] body;

    PvRequest(PvReporter r, int method, String url, com.android.volley.Response.Listener listener,
                      com.android.volley.Response.ErrorListener errorListener, byte[] body) {
        // 1 is Volley's Request.Method.POST.
        super(1, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public final com.android.volley.Request.Priority getPriority() {
        return com.android.volley.Request.Priority.IMMEDIATE;
    }

    @Override
    public final byte[] getBody() {
        // Volley sends these bytes as the request body instead of encoding form params.
        return this.body;
    }
}
