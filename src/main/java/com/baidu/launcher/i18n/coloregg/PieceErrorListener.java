/*
 * Turns any Volley error on the meme-list request into a null result for the callback.
 */
package com.baidu.launcher.i18n.coloregg;

import com.android.volley.VolleyError;
import com.android.volley.Response;
final class PieceErrorListener implements Response.ErrorListener {

    private PieceCallback callback;

    PieceErrorListener(PieceCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // With a null callback, the error is dropped.
        if (callback != null) {
            callback.onPieceLoaded(null);
        }
    }

}
