/*
 * Wraps another Runnable and runs it unchanged, so the wrapped load can be queued now and run
 * later.
 */
package unnamed;

/**
 * A load that waits until the home activity can take its items (it was paused).
 */
public class PendingLoader implements Runnable {
    private final Runnable load;

    public PendingLoader(Runnable load) {
        this.load = load;
    }

    @Override
    public void run() {
        load.run();
    }
}
