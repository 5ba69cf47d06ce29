/*
 * When run, hands the panel it was built with to HiddenApps.drawShadows and keeps no state of its
 * own.
 */
package com.duapps.dulauncher;

/** An icon brought into the hidden-apps panel from elsewhere has landed: the grid may now scroll. */
final class DropAnimationCallback implements Runnable {
    private final HiddenApps apps;

    DropAnimationCallback(HiddenApps apps) {
        this.apps = apps;
    }

    @Override
    public void run() {
        HiddenApps.drawShadows(apps);
    }
}
