/*
 * Resets the workspace, calls access$10300, then refreshes the views, in that order.
 */
package com.duapps.dulauncher;

final class ResetRunnable implements Runnable {
    private Launcher launcher;

    ResetRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.resetWorkspace();
        Launcher.access$10300(this.launcher);
        launcher.refreshViews();
    }
}
