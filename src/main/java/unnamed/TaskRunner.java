/*
 * Posts tasks to one shared main-looper Handler, so they run on the UI thread in posting order,
 * after the current message.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs small tasks later on the main thread.
 */
public final class TaskRunner {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void execute(Runnable task) {
        MAIN.post(task);
    }
}
