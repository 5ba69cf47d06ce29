package com.baidu.util.cache;

final class PvRequest extends com.a.b.a.n {
    private byte[] body;

    PvRequest(PvReporter r, int method, String url, com.a.b.s listener,
                      com.a.b.r errorListener, byte[] body) {
        super(1, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public final com.a.b.o p() {
        return com.a.b.o.IMMEDIATE;
    }

    /**
     * Returns the byte array given at construction unchanged. PvReporter passes the gzip/RSA
     * output of the merged JSON array.
     */
    @Override
    public final byte[] n() {
        return this.body;
    }
}
