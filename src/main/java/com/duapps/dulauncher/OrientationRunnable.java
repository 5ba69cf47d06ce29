/*
 * Resets the requested orientation when run; -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
 * which leaves the choice to the system.
 */
package com.duapps.dulauncher;

final class OrientationRunnable implements Runnable {
    private Launcher launcher;

    OrientationRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.setRequestedOrientation(-1);
    }
}
