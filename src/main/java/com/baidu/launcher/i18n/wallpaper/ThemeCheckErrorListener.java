/*
 * Handles a failed theme-list request by logging its message and posting a retry to the main
 * thread five seconds later; requestThemeCheck caps the chain at three requests.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.os.Handler;
import android.os.Looper;

import com.baidu.util.log.ErrorLogger;

final class ThemeCheckErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        new Handler(Looper.getMainLooper()).postDelayed(new RetryThemeCheckTask(this), 5000l);
        ErrorLogger.logError(error.getMessage());
    }
}
