package com.baidu.launcher.i18n.coloregg;

/**
 * A network failure reaches the callback as null.
 */
final class PieceErrorListener implements com.a.b.r {

    private PieceCallback callback;

    PieceErrorListener(PieceCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(com.a.b.x error) {
        if (callback != null) {
            callback.onPieceLoaded(null);
        }
    }

}
