/*
 * Stores a loaded piece on the result view and shows it; a null result sends message 2 for the
 * network-failure toast.
 */
package com.baidu.launcher.i18n.coloregg;

final class ResultPieceCallback implements PieceCallback {

    private ColorEggResultView view;

    ResultPieceCallback(ColorEggResultView view) {
        this.view = view;
    }

    @Override
    public final void onPieceLoaded(PieceInfoWrapper pieceInfo) {
        if (pieceInfo != null) {
            view.pieceWrapper = pieceInfo;
            view.showPiece();
        } else {
            view.handler.sendEmptyMessage(2);
        }
    }

}
