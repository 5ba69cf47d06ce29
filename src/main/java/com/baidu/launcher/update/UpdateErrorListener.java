/*
 * Receives network errors for the update request and changes no handler state, so the handler
 * keeps its previous values until the next check.
 */
package com.baidu.launcher.update;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UpdateErrorListener implements Response.ErrorListener {
    UpdateErrorListener(AutoUpdateHandler updateHandler) {}

    @Override
    public final void onErrorResponse(VolleyError error) {
        String str = "error = " + error;
    }
}
