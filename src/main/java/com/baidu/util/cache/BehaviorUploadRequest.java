package com.baidu.util.cache;

final class BehaviorUploadRequest extends com.a.b.a.n {

    private byte[] body;

    BehaviorUploadRequest(BehaviorStatsManager manager, int method, String url,
            com.a.b.s listener, com.a.b.r errorListener, byte[] body) {
        // The method argument is ignored, and 1 is always passed up.
        super(1, url, listener, errorListener);
        this.body = body;
    }

    /**
     * Returns the body given at construction.
     */
    @Override
    public final byte[] n() {
        return body;
    }
}
