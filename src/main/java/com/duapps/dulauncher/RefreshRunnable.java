/*
 * Posted until the panel is laid out, it draws the panel's edge shadows.
 */
package com.duapps.dulauncher;

/** Runs once the hidden-apps panel is laid out: it draws the panel's edge shadows. */
final class RefreshRunnable implements Runnable {
    private final HiddenApps apps;

    RefreshRunnable(HiddenApps apps) {
        this.apps = apps;
    }

    @Override
    public void run() {
        // Runs after layout so the shadows are drawn against the panel's final size.
        HiddenApps.drawShadows(apps);
    }
}
