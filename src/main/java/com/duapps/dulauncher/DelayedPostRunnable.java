/*
 * Snaps the workspace to a page and then posts the action after Launcher.pageSnapDelay; with no
 * workspace, neither the snap nor the action happens.
 */
package com.duapps.dulauncher;

final class DelayedPostRunnable implements Runnable {
    private Launcher launcher;
    private int page;
    private Runnable action;

    DelayedPostRunnable(Launcher launcher, int page, Runnable action) {
        this.launcher = launcher;
        this.page = page;
        this.action = action;
    }

    @Override
    public final void run() {
        if (launcher.workspace != null) {
            launcher.workspace.snapToScreen(page);
            launcher.workspace.postDelayed(action, Launcher.pageSnapDelay);
        }
    }
}
