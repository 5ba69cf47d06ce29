/*
 * Drag state listener that clears the background of the hidden-apps scroll view whenever any drag
 * ends; it ignores the start.
 */
package com.duapps.dulauncher;

import android.support.v4.view.ViewCompat;

/** Hears every drag while the hidden-apps panel is set up: at the end the drop outline goes. */
final class DragStateHandler implements DragStateListener {
    private final HiddenApps apps;

    DragStateHandler(HiddenApps apps) {
        this.apps = apps;
    }

    @Override
    public void onDragEnd() {
        ViewCompat.setBackground(apps.scrollView, null);
    }
}
