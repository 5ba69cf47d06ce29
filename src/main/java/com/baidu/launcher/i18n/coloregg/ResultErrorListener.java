/*
 * On a failed result request, sends message 2, which ResultHandler shows as a network-failure
 * toast, then clears the loading state.
 */
package com.baidu.launcher.i18n.coloregg;

import com.android.volley.VolleyError;
import com.android.volley.Response;
final class ResultErrorListener implements Response.ErrorListener {

    private ColorEggResultView view;

    ResultErrorListener(ColorEggResultView view) {
        this.view = view;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // No toast is shown once the view has inflated its content or when it has no handler.
        if (view.handler != null && !view.inflated) {
            view.handler.obtainMessage(2).sendToTarget();
        }
        // Loading is cleared in every case.
        view.setLoading(false);
    }

}
