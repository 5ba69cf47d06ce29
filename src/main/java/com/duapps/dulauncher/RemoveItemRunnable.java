/*
 * Removes an app from the folder icon's counts and posts the new total.
 */
package com.duapps.dulauncher;

/**
 * An app left a folder: its badge count no longer adds to the folder icon's.
 */
final class RemoveItemRunnable implements Runnable {
    private final FolderIcon icon;
    private final AppInfo item;

    RemoveItemRunnable(FolderIcon icon, AppInfo item) {
        this.icon = icon;
        this.item = item;
    }

    @Override
    public void run() {
        // Removing and totalling under one lock means no other change to the counts can slip in
        // between them.
        synchronized (icon.itemCounts) {
            icon.itemCounts.remove(item);
            icon.postCount(icon.getTotalCount());
        }
    }
}
