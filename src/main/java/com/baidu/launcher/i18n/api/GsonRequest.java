/*
 * A Volley request that decodes the response body from JSON into a given class with Gson and hands
 * the result to a success listener. parseNetworkResponse runs on Volley's worker thread: it
 * decodes the bytes with the charset from the response headers and attaches cache headers to the
 * result. deliverResponse then passes the parsed object to the listener on the main thread.
 */
package com.baidu.launcher.i18n.api;

import com.android.volley.NetworkResponse;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public final class GsonRequest<T> extends Request<T> {

    private Gson gson = new Gson();
    private Class<T> clazz;
    private final Response.Listener<T> listener;

    private GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                        Response.ErrorListener errorListener) {
        // Method 0 is Volley's GET, so every request made through this class is a GET.
        super(0, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        this(0, url, clazz, listener, errorListener);
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only an unsupported charset becomes a ParseError here. Exceptions that Gson throws
            // on malformed JSON are not caught in this block.
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected final void deliverResponse(T response) {
        listener.onResponse(response);
    }

}
