/*
 * Defers binding of one shortcut: run() passes the stored shortcut info to launcher.bindShortcut.
 */
package com.duapps.dulauncher;

final class InfoRunnable implements Runnable {
    private Launcher launcher;
    private ComponentShortcutInfo shortcutInfo;

    InfoRunnable(Launcher launcher, ComponentShortcutInfo shortcutInfo) {
        this.launcher = launcher;
        this.shortcutInfo = shortcutInfo;
    }

    @Override
    public final void run() {
        launcher.bindShortcut(shortcutInfo);
    }
}
