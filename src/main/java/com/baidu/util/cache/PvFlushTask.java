/*
 * Worker task that uploads only the cached page-view lines and adds no new entry.
 */
package com.baidu.util.cache;

final class PvFlushTask implements Runnable {

    private PvReporter r;

    PvFlushTask(PvReporter r) {
        this.r = r;
    }

    public final void run() {
        r.reportPv(null);
    }
}
