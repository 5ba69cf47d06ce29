/*
 * Keeps one lazily created Volley request queue for the app, and adds or cancels requests on it by
 * tag. Callers normally reach it through getInstance. The queue is only created on the first
 * addRequest, so calling cancelAll before any request has been added does nothing.
 */
package com.baidu.launcher.i18n.api;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.duapps.dulauncher.LauncherApplication;

public class NetworkRequestManager {
    private static String TAG = NetworkRequestManager.class.getSimpleName();
    private static NetworkRequestManager instance;
    private RequestQueue requestQueue;

    public NetworkRequestManager() {
    }

    /**
     * Adds a request to the queue, creating the queue on first use.
     * @param request request to enqueue
     * @param tag tag used for cancelling; TAG when empty
     * @param <T>
     */
    public final <T> void addRequest(Request<T> request, String tag) {
        // A null or empty tag falls back to the class's simple name, so untagged requests can
        // still be cancelled together under that default tag.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        if (requestQueue == null) {
            // The queue is built with the application context, which lives as long as the process
            // rather than any single screen.
            requestQueue = Volley.newRequestQueue(LauncherApplication.getAppContext(), null, -1);
        }
        requestQueue.add(request);
    }

    /**
     * Adds a request to the queue with the default TAG.
     * @param request request to enqueue
     * @param <T>
     */

    public final <T> void addRequest(Request<T> request) {
        addRequest(request, TAG);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important
     * to specify a TAG so that the pending/ongoing requests can be cancelled.
     * @param tag
     */
    public final void cancelAll(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Because the method is synchronized, lazy creation happens only once even with several
     * calling threads. The public constructor still allows separate instances, each with its own
     * queue.
     */
    public static synchronized NetworkRequestManager getInstance() {
        if (instance == null) {
            instance = new NetworkRequestManager();
        }
        return instance;
    }
}
