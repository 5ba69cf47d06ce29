package com.baidu.util.cache;

import android.text.TextUtils;

import com.baidu.util.log.ErrorLogger;

final class PvErrorListener implements com.android.volley.Response.ErrorListener {

    private String params;
    private PvReporter r;

    PvErrorListener(PvReporter r, String data) {
        this.r = r;
        this.params = data;
    }

    /**
     * Null params mean a flush, so nothing is stored. Otherwise only the new entry is appended,
     * because cached lines stay in the file until an upload that sent them succeeds.
     */
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        ErrorLogger.logWarn("pv upload failed : " + error.toString());
        if (!TextUtils.isEmpty(params)) {
            r.storePvData(params);
        }
    }
}
