/*
 * When run, drops the app's entry from the folder's badge counts and posts the new total.
 */
package com.duapps.dulauncher;

/**
 * An app left a group folder: its badge count no longer adds to the folder's.
 */
final class ItemRemovedRunnable implements Runnable {
    private final GroupFolder folder;
    private final AppInfo item;

    ItemRemovedRunnable(GroupFolder folder, AppInfo item) {
        this.folder = folder;
        this.item = item;
    }

    @Override
    public void run() {
        // Holding the map's lock makes the removal and the sum one step for any other code locking
        // it.
        synchronized (folder.badgeCounts) {
            folder.badgeCounts.remove(item);
            folder.postBadgeCount(folder.sumBadgeCounts());
        }
    }
}
