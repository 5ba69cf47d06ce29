/*
 * Worker task that builds timestamped common parameters and passes them to PvReporter to upload or
 * cache.
 */
package com.baidu.util.cache;

final class PvBuildTask implements Runnable {

    private PvReporter r;

    PvBuildTask(PvReporter r) {
        this.r = r;
    }

    public final void run() {
        String params = StatParams2.buildSignedParams();
        r.reportPv(params);
    }
}
