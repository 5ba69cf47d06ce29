/*
 * When run, ends the item's flight into the folder icon.
 */
package com.duapps.dulauncher;

/**
 * An item finished flying into a folder: its preview and its view in the folder show again.
 */
final class FinishAddRunnable implements Runnable {
    private final FolderIcon icon;
    private final AppInfo item;

    FinishAddRunnable(FolderIcon icon, AppInfo item) {
        this.icon = icon;
        this.item = item;
    }

    @Override
    public void run() {
        // The item leaves animatingItems before invalidate, so the redraw that follows sees it as
        // no longer in flight.
        icon.animatingItems.remove(item);
        icon.folder.showItem(item);
        icon.invalidate();
    }
}
