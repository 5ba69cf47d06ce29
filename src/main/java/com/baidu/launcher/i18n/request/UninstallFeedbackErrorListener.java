/*
 * Reports any Volley error for the uninstall feedback request to the manager's callback as a null
 * result, the same value used when a response cannot be parsed.
 */
package com.baidu.launcher.i18n.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UninstallFeedbackErrorListener implements Response.ErrorListener {

    private UninstallFeedbackManager mManager;

    /**
     * @param manager 请求管理类
     */
    UninstallFeedbackErrorListener(UninstallFeedbackManager manager) {
        this.mManager = manager;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String tags = "error = " + error;
        mManager.callback.onResult(null);
    }
}
