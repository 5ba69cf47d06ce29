/*
 * Removes an icon from the panel's grid, recounts the grid, and shows the tip when the grid is
 * empty.
 */
package com.duapps.dulauncher;

import android.view.View;

/** Takes an icon out of the hidden-apps panel and closes its gap; with none left the tip shows again. */
final class RemoveIconRunnable implements Runnable {
    private final HiddenApps apps;
    private final View icon;

    RemoveIconRunnable(HiddenApps apps, View icon) {
        this.apps = apps;
        this.icon = icon;
    }

    @Override
    public void run() {
        // A null icon skips the removal, but the grid is still recounted.
        if (icon != null) {
            apps.getCellLayout().removeView(icon);
        }
        HiddenApps.updateItemCount(apps, apps.getItemCount());
        // The tip shows only when no icons are left.
        if (apps.getItemCount() == 0) {
            apps.messageView.setVisibility(View.VISIBLE);
        }
    }
}
