/*
 * Turns any Volley error on the news request into a null result for the callback.
 */
package com.baidu.launcher.i18n.coloregg;

import com.android.volley.VolleyError;
import com.android.volley.Response;
final class NewsErrorListener implements Response.ErrorListener {

    private NewsCallback callback;

    NewsErrorListener(NewsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A null callback is allowed, and the error is then dropped.
        if (callback != null) {
            callback.onNewsLoaded(null);
        }
    }

}
