package com.duapps.dulauncher;

import java.util.ArrayList;

/**
 * Defers bindAppsRemoved; the list is shared, so later changes to it are seen.
 */
final class RemoveItemsRunnable implements Runnable {
    private Launcher launcher;
    private ArrayList items;

    RemoveItemsRunnable(Launcher launcher, ArrayList items) {
        this.launcher = launcher;
        this.items = items;
    }

    @Override
    public final void run() {
        launcher.bindAppsRemoved(items);
    }
}
