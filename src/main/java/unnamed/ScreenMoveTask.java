/*
 * Holds a page range and, when run, has the workspace refresh the pages from through to; e.g. a
 * page moved from 1 to 3 refreshes pages 1 to 3.
 */
package unnamed;

import com.duapps.dulauncher.Workspace;

/**
 * Stores the places of the items of the screens between two positions after a screen moved.
 */
public class ScreenMoveTask implements Runnable {
    private final Workspace workspace;
    private final int from;
    private final int to;

    public ScreenMoveTask(Workspace workspace, int from, int to) {
        this.workspace = workspace;
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        workspace.refreshScreenRange(from, to);
    }
}
