/*
 * A static wrapper around one HandlerThread that starts when the class loads. Every method queues
 * onto its Looper, so tasks run one at a time in the order they were posted.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * The launcher's one background thread: loading, saving and other work off the main thread run
 * on it in the order they were handed in.
 */
public final class BackgroundExecutor {
    private static final HandlerThread thread = new HandlerThread("launcher-loader", Process.THREAD_PRIORITY_DEFAULT);
    private static final Handler handler;

    static {
        // getLooper returns null on a thread not yet started, so start must come first.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private BackgroundExecutor() {
    }

    public static Handler getHandler() {
        return handler;
    }

    /** Runs task on the background thread, at once when called on it. */
    public static void execute(Runnable task) {
        // Running inline on the loader thread keeps a nested call from waiting behind the rest of
        // the queue; from any other thread the task is queued.
        if (Thread.currentThread() == thread) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /**
     * post, runAsync and runInBackground always queue, even when called on the loader thread.
     */
    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void runAsync(Runnable task) {
        handler.post(task);
    }

    public static void runInBackground(Runnable task) {
        handler.post(task);
    }
}
