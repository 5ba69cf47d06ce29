/*
 * Turns any Volley failure into message 113, so the widget falls back to PopupShowTask and the
 * next cached wallpaper.
 */
package com.baidu.dulauncher.innerwidget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class WallpaperErrorListener implements Response.ErrorListener {

    private WallpaperChangeWidget widget;

    WallpaperErrorListener(WallpaperChangeWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String err = "error = " + error;
        widget.handler.sendEmptyMessage(113);
    }
}
