/*
 * Lazily created singleton wrapping a thread pool with 5 core threads, at most 50 threads, and a
 * queue bounded at 200 tasks.
 */
package com.daldato.common.dufamily;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The executor for handling the requests.
 */
public final class RequestExecutor {

	private static RequestExecutor instance;
	private ThreadPoolExecutor executor;

	private static final ThreadFactory threadFactory = new DuThreadFactory();
	private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(
			200);

	private RequestExecutor() {
		// Threads beyond the core five start only once the queue is full, and they end after 1 s
		// idle. With 50 running and 200 queued, execute throws RejectedExecutionException under
		// the default policy.
		executor = new ThreadPoolExecutor(5, 50, 1L, TimeUnit.SECONDS,
				taskQueue, threadFactory);
	}

	public static synchronized RequestExecutor getInstance() {
		if (instance == null) {
			instance = new RequestExecutor();
		}

		return instance;
	}

	public final void execute(Runnable task) {
		executor.execute(task);
	}

}
