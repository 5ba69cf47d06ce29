package com.baidu.launcher.i18n.wallpaper.activity;

import com.android.volley.VolleyError;

/**
 * Ignores a failed count request.
 */
final class EmptyErrorListener implements com.android.volley.Response.ErrorListener {

    EmptyErrorListener(ThemeExplorerActivity activity) {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
