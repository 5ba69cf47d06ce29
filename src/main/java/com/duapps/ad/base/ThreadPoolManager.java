/*
 * Provides one lazily created, process-wide thread pool for background tasks; getInstance is
 * synchronized so concurrent first calls create a single instance.
 */
package com.duapps.ad.base;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */
public final class ThreadPoolManager {
    private ThreadPoolExecutor executor;
    private final static int THREAD_KEEP_ALIVE_TIME = 1;
    private static ThreadPoolManager instance;
    private final static ThreadFactory threadFactory = new com.daldato.common.dufamily.DuThreadFactory();
    /**
     * ThreadPoolExecutor only starts threads beyond the 5 core ones once this 200-slot queue is
     * full, up to 50, and rejects tasks when both are full.
     */
    private final static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(200);

    private ThreadPoolManager() {
        int corePoolSize = 5;
        int maximumPoolSize = 50;
        // Threads above the core count exit after one second idle.
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, THREAD_KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue, threadFactory);
    }

    public synchronized static ThreadPoolManager getInstance() {
        if (null == instance) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public static void executeTask(Runnable task) {
        ThreadPoolManager.getInstance().execute(task);
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }
}
