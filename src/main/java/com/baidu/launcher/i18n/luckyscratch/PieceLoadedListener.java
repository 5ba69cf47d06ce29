/*
 * Receives the loaded piece for the host view: a non-null wrapper is stored on the host and shown
 * at once, while null sends message 2 to the host's handler.
 */
package com.baidu.launcher.i18n.luckyscratch;

import com.baidu.launcher.i18n.coloregg.PieceInfoWrapper;

final class PieceLoadedListener implements com.baidu.launcher.i18n.coloregg.PieceCallback {
    private LuckyScratchContentView host;

    PieceLoadedListener(LuckyScratchContentView view) {
        host = view;
    }

    @Override
    public final void onPieceLoaded(PieceInfoWrapper pieceInfoWrapper) {
        if (pieceInfoWrapper != null) {
            host.pieceInfoWrapper = pieceInfoWrapper;
            host.showPiece();
        } else {
            host.handler.sendEmptyMessage(2);
        }
    }
}
