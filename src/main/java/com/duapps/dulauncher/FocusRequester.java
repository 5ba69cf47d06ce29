/*
 * Gives the launcher's overlay view focus when run, so the request can be posted to run later.
 */
package com.duapps.dulauncher;

final class FocusRequester implements Runnable {
    private Launcher launcher;

    @Override
    public final void run() {
        launcher.overlayView.requestFocus();
    }

    FocusRequester(Launcher launcher) {
        this.launcher = launcher;
    }
}
