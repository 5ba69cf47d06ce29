package com.baidu.launcher.i18n.coloregg;

/**
 * A network failure reaches the callback as null, like an empty reply.
 */
final class NewsErrorListener implements com.a.b.r {

    private NewsCallback callback;

    NewsErrorListener(NewsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(com.a.b.x error) {
        if (callback != null) {
            callback.onNewsLoaded(null);
        }
    }

}
