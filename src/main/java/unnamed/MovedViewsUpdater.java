/*
 * A Runnable that calls the workspace's updateMovedViewsDatabase when run, so the call can be
 * queued on another thread.
 */
package unnamed;

import com.duapps.dulauncher.Workspace;

/**
 * Stores the new cells of the icons that a drop moved, off the main thread.
 */
public class MovedViewsUpdater implements Runnable {
    private final Workspace workspace;

    public MovedViewsUpdater(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        workspace.updateMovedViewsDatabase();
    }
}
