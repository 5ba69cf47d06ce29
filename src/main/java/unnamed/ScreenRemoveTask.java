/*
 * The range ends at the last page counted when this runs, not when it was built; e.g. index 2 with
 * five pages left refreshes pages 2 to 4.
 */
package unnamed;

import com.duapps.dulauncher.Workspace;

/**
 * Stores the new screen numbers of the items of the screens after a removed one.
 */
public class ScreenRemoveTask implements Runnable {
    private final Workspace workspace;
    private final int index;

    public ScreenRemoveTask(Workspace workspace, int index) {
        this.workspace = workspace;
        this.index = index;
    }

    @Override
    public void run() {
        workspace.refreshScreenRange(index, workspace.getChildCount() - 1);
    }
}
