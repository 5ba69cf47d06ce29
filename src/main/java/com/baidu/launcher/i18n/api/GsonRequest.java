package com.baidu.launcher.i18n.api;

import android.support.v4.app.v;
import android.support.v4.b.a;

import com.a.b.l;
import com.a.b.m;
import com.a.b.r;
import com.a.b.s;
import com.baidu.android.b.c.b;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public final class GsonRequest<T> extends m<T> {

    private Gson gson = new Gson();
    private Class<T> clazz;
    private final s<T> listener;

    private GsonRequest(int method, String url, Class<T> clazz, s<T> listener,
                        r errorListener) {
        super(0, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    public GsonRequest(String url, Class<T> clazz, s<T> listener,
                       r errorListener) {
        this(0, url, clazz, listener, errorListener);
    }

    @Override
    protected final b<T> a(a response) {
        b result;
        try {
            String json = new String(response.a, v.a(response.b));
            result = b.a(gson.fromJson(json, clazz), v.a(response));
        } catch (UnsupportedEncodingException e) {
            result = b.a(new l(e));
        }
        return result;
    }

    @Override
    protected final void b(T response) {
        listener.onResponse(response);
    }

}
