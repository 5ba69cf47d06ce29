/*
 * Leaves the overlay: when animating, the overlay view is hidden first and exitOverlay runs with
 * the end action; otherwise closeOverlay runs and the end action is not used.
 */
package com.duapps.dulauncher;

final class VisibilityRunnable implements Runnable {
    private boolean animate;
    private Launcher launcher;
    private Runnable endAction;

    VisibilityRunnable(Launcher launcher, boolean animate, Runnable endAction) {
        this.launcher = launcher;
        this.animate = animate;
        this.endAction = endAction;
    }

    @Override
    public final void run() {
        if (animate) {
            launcher.overlayView.setVisibility(android.view.View.GONE);
            launcher.exitOverlay(true, endAction);
        } else {
            launcher.closeOverlay();
        }
    }
}
