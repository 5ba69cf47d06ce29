/*
 * Captures the arguments of one drag completion. When run, it delivers them to the panel and then
 * clears the panel's pending drop.
 */
package com.duapps.dulauncher;

import android.view.View;

/** A drop from the hidden-apps panel kept while an uninstall runs, replayed once its result is known. */
final class DeferredDropRunnable implements Runnable {
    private final HiddenApps apps;
    private final View target;
    private final DragObject dragObject;
    private final boolean flingToDelete;
    private final boolean success;

    DeferredDropRunnable(HiddenApps apps, View target, DragObject dragObject, boolean flingToDelete,
                         boolean success) {
        this.apps = apps;
        this.target = target;
        this.dragObject = dragObject;
        this.flingToDelete = flingToDelete;
        this.success = success;
    }

    @Override
    public void run() {
        apps.onDragCompleted(target, dragObject, flingToDelete, success);
        // Clearing comes after delivery, so the completion callback runs before the panel drops
        // its pending drop.
        HiddenApps.clearPendingDrop(apps, null);
    }
}
