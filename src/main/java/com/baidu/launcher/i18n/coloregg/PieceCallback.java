/*
 * Receives the loaded piece data, or null on failure.
 */
package com.baidu.launcher.i18n.coloregg;

public interface PieceCallback {

    void onPieceLoaded(PieceInfoWrapper pieceInfo);
}
