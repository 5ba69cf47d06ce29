package com.duapps.dulauncher;

import java.util.ArrayList;

/**
 * Defers bindAppsUpdated; the list is held by reference, not copied.
 */
final class ItemsRunnable implements Runnable {
    private ArrayList items;
    private Launcher launcher;

    ItemsRunnable(Launcher launcher, ArrayList items) {
        this.launcher = launcher;
        this.items = items;
    }

    @Override
    public final void run() {
        launcher.bindAppsUpdated(items);
    }
}
