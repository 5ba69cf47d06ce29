/*
 * Makes threads named "DuRequest #1", "DuRequest #2" and so on; each one lowers itself to
 * background priority before it runs its task.
 */
package com.daldato.common.dufamily;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbered background threads for the request pools.
 */
public final class DuThreadFactory implements ThreadFactory {

    /**
     * Starts at 1 and is atomic, so threads made at the same moment still get distinct numbers.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(final Runnable task) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside the new thread, because setThreadPriority with no thread id acts on
                // the calling thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                task.run();
            }
        }, "DuRequest #" + count.getAndIncrement());
        return thread;
    }
}
