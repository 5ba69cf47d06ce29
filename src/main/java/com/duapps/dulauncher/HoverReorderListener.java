/*
 * When its alarm fires, reorders the panel from dragOriginCell to hoverCell, both read from the
 * panel at that moment.
 */
package com.duapps.dulauncher;

/** The dragged icon rested on one cell of the hidden-apps panel: the icons make room there. */
final class HoverReorderListener implements AnimationEndListener {
    private final HiddenApps apps;

    HoverReorderListener(HiddenApps apps) {
        this.apps = apps;
    }

    @Override
    public void onAlarm() {
        HiddenApps.realTimeReorder(apps, apps.dragOriginCell, apps.hoverCell);
    }
}
