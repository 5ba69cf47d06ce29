/*
 * Adapts a timer callback to the panel: when the alarm fires, the panel's drag state is reset.
 */
package com.duapps.dulauncher;

/** A drag left the hidden-apps panel and did not come back in time: the panel closes. */
final class DelayedExitListener implements AnimationEndListener {
    private final HiddenApps apps;

    DelayedExitListener(HiddenApps apps) {
        this.apps = apps;
    }

    @Override
    public void onAlarm() {
        apps.resetDragState();
    }
}
