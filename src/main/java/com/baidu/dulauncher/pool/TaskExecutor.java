/*
 * Runs background work in two ways: submit queues Runnables on a fixed pool of two threads from
 * PoolThreadFactory. post and postDelayed queue them on one HandlerThread named "internal", so
 * those run one at a time in posting order. Everything is created once in the static initializer.
 */
package com.baidu.dulauncher.pool;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 工作线程池
 *
 */
public final class TaskExecutor {
    private static ExecutorService executor;
    private static HandlerThread handlerThread;
    private static Handler handler;

    static {
        executor = Executors.newFixedThreadPool(2, new PoolThreadFactory());
        new Handler();
        handlerThread = new HandlerThread("internal");
        handlerThread.setPriority(Thread.NORM_PRIORITY - 1);
        handlerThread.start();
        // The handler is bound to the looper only after start, because getLooper needs the thread
        // running to return it.
        handler = new Handler(handlerThread.getLooper());

    }

    public static Future<?> submit(Runnable r) {
        return executor.submit(r);
    }

    public static void post(Runnable r) {
        handler.post(r);
    }

    public static void postDelayed(Runnable r, int time) {
        // The delay is in milliseconds and is measured from the time of posting.
        handler.postDelayed(r, time);
    }
}
