package com.baidu.launcher.i18n.luckyscratch;

import com.a.b.r;
import com.a.b.x;

final class WallpaperErrorListener implements r {
    private LuckyScratchContentView host;

    WallpaperErrorListener(LuckyScratchContentView host) {
        this.host = host;
    }

    @Override
    public final void onErrorResponse(x arg0) {
        // Any request error becomes message 2, the same message PieceLoadedListener sends for a
        // null piece.
        if (host.handler != null) {
            host.handler.obtainMessage(2).sendToTarget();
        }
    }
}
