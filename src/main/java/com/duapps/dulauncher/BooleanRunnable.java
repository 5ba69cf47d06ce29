/*
 * Passes the stored flag to launcher.updateVisibility when run, deferring that call to whatever
 * queue runs it.
 */
package com.duapps.dulauncher;

final class BooleanRunnable implements Runnable {
    private boolean visible;
    private Launcher launcher;

    BooleanRunnable(Launcher launcher, boolean visible) {
        this.launcher = launcher;
        this.visible = visible;
    }

    @Override
    public final void run() {
        launcher.updateVisibility(visible);
    }
}
