/*
 * A lazily created singleton around one single-thread executor.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The toolbox's background worker: submitted tasks run one after another off the main thread.
 */
public final class TaskScheduler {
    private static TaskScheduler instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskScheduler getInstance() {
        // Synchronized, so concurrent first calls still share one instance and one worker thread.
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void submit(Runnable task) {
        // Queued tasks run in submission order, so a long task delays every later one.
        executor.execute(task);
    }
}
