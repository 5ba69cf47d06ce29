/*
 * Volley error callback for the wallpaper request: whatever the error, it sends message 2 to the
 * host's handler, and does nothing if that handler is null.
 */
package com.baidu.launcher.i18n.luckyscratch;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class WallpaperErrorListener implements Response.ErrorListener {
    private LuckyScratchContentView host;

    WallpaperErrorListener(LuckyScratchContentView host) {
        this.host = host;
    }

    @Override
    public final void onErrorResponse(VolleyError arg0) {
        if (host.handler != null) {
            host.handler.obtainMessage(2).sendToTarget();
        }
    }
}
