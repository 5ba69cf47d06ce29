package com.duapps.dulauncher;

/**
 * Deferred showWorkspace call with fixed arguments and no end action.
 */
final class ShowRunnable implements Runnable {
    private Launcher launcher;

    ShowRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.showWorkspace(true, 300, null);
    }
}
