/*
 * Volley error callback for the pid configuration request; it only logs the error, so the map and
 * stored request time stay unchanged.
 */
package com.baidu.launcher.i18n.mobula;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.util.log.ErrorLogger;

final class PidConfigErrorListener implements Response.ErrorListener {

    PidConfigErrorListener(PidConfigManager manager) {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ErrorLogger.logError(error.toString());
    }
}
