/*
 * Applies the launcher's pending state; the state is read and applied before access$5200 is handed
 * null.
 */
package com.duapps.dulauncher;

final class ClearRunnable implements Runnable {
    private Launcher launcher;

    ClearRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.applyPendingState(launcher.pendingState);
        Launcher.access$5200(launcher, null);
    }
}
