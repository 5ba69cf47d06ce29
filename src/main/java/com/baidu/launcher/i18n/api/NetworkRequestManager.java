package com.baidu.launcher.i18n.api;

import android.support.v4.app.v;
import android.text.TextUtils;

import com.a.b.m;
import com.a.b.p;
import com.duapps.dulauncher.LauncherApplication;

public class NetworkRequestManager {
    private static String TAG = NetworkRequestManager.class.getSimpleName();
    private static NetworkRequestManager instance;
    private p requestQueue;

    public NetworkRequestManager() {
    }

    /**
     * Adds a request to the queue, creating the queue on first use.
     * @param request request to enqueue
     * @param tag tag used for cancelling; TAG when empty
     * @param <T>
     */
    public final <T> void addRequest(m<T> request, String tag) {
        request.a(TextUtils.isEmpty(tag) ? TAG : tag);
        if (requestQueue == null) {
            requestQueue = v.a(LauncherApplication.getContext(), null, -1);
        }
        requestQueue.a(request);
    }

    /**
     * Adds a request to the queue with the default TAG.
     * @param request request to enqueue
     * @param <T>
     */

    public final <T> void addRequest(m<T> request) {
        addRequest(request, TAG);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important
     * to specify a TAG so that the pending/ongoing requests can be cancelled.
     * @param tag
     */
    public final void cancelAll(Object tag) {
        if (requestQueue != null) {
            requestQueue.a(tag);
        }
    }

    public static synchronized NetworkRequestManager getInstance() {
        if (instance == null) {
            instance = new NetworkRequestManager();
        }
        return instance;
    }
}
