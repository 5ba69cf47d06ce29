package com.duapps.dulauncher;

/**
 * Deferred return to the workspace: all apps closes, animated.
 */
final class ShowRunnable implements Runnable {
    private Launcher launcher;

    ShowRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.hideAllApps(true);
    }
}
