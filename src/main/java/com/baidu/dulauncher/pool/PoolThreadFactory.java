/*
 * Creates the non-daemon worker threads for TaskExecutor's pool, each named "pool" and running at
 * priority 3, two below normal.
 */
package com.baidu.dulauncher.pool;

import java.util.concurrent.ThreadFactory;

final class PoolThreadFactory implements
        ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "pool");
        thread.setDaemon(false);
        thread.setPriority(Thread.NORM_PRIORITY - 2);
        return thread;
    }

}
