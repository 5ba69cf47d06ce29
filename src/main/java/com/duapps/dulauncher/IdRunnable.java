/*
 * Snaps the workspace to the screen given by the id; the long is cast to int, so only its low 32
 * bits count.
 */
package com.duapps.dulauncher;

final class IdRunnable implements Runnable {
    private Launcher launcher;
    private long id;

    IdRunnable(Launcher launcher, long id) {
        this.launcher = launcher;
        this.id = id;
    }

    @Override
    public final void run() {
        launcher.workspace.snapToScreen((int) id);
    }
}
