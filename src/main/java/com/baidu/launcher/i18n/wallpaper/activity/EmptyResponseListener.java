package com.baidu.launcher.i18n.wallpaper.activity;

/**
 * Ignores the answer to a count request.
 */
final class EmptyResponseListener implements com.android.volley.Response.Listener {

    EmptyResponseListener(ThemeExplorerActivity activity) {
    }

    @Override
    public final void onResponse(Object response) {
    }
}
