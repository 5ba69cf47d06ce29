/*
 * Removes the workspace's extra empty screen when run, but only if the workspace still reports
 * one.
 */
package com.duapps.dulauncher;

final class WorkspaceRemoveRunnable implements Runnable {
    private Workspace workspace;
    private CellLayout layout;
    private boolean reposition;

    WorkspaceRemoveRunnable(Workspace workspace, CellLayout layout, boolean reposition) {
        this.workspace = workspace;
        this.layout = layout;
        this.reposition = reposition;
    }

    @Override
    public final void run() {
        if (workspace.hasExtraEmptyScreen()) {
            // Screen id -201 is dropped from both the screen map and the order list, keeping them
            // in line with the removed view; with reposition set, removeEmptyScreens also runs.
            workspace.workspaceScreens.remove(-201L);
            workspace.screenOrder.remove(-201L);
            workspace.removeView(layout);
            if (reposition) {
                workspace.removeEmptyScreens();
            }
        }
    }
}
