/*
 * Defers launcher.bindItemMap, passing the item given at construction unchanged when run.
 */
package com.duapps.dulauncher;

final class ItemRunnable implements Runnable {
    private Launcher launcher;
    private android.support.v4.c.e item;

    ItemRunnable(Launcher launcher, android.support.v4.c.e item) {
        this.launcher = launcher;
        this.item = item;
    }

    @Override
    public final void run() {
        launcher.bindItemMap(item);
    }
}
