/*
 * Posted for later, it plays the overlay's exit only if the overlay is still showing.
 */
package com.duapps.dulauncher;

/**
 * Queued when the entrance animation starts: the overlay leaves by itself if it is still showing.
 */
final class SplashHideRunnable implements Runnable {
    private SplashOverlay owner;

    SplashHideRunnable(SplashOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void run() {
        // The check stops the exit from playing a second time after the overlay has already gone.
        if (owner.isShowing()) {
            owner.playExitAnimation();
        }
    }
}
