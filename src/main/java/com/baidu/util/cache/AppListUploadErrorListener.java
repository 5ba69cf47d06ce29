/*
 * Logs a warning with the Volley error when the installed-app list upload fails; it changes no
 * upload state and keeps no data.
 */
package com.baidu.util.cache;

import com.baidu.util.log.ErrorLogger;

final class AppListUploadErrorListener implements com.android.volley.Response.ErrorListener {
    
    AppListUploadErrorListener(BehaviorStatsManager manager) { }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        ErrorLogger.logWarn("applist upload failed : " + error.toString());
    }
}
