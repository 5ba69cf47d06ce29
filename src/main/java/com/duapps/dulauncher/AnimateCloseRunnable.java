/*
 * When run, removes the given group folder, with its folder info, from the launcher that
 * Launcher.getInstance() returns.
 */
package com.duapps.dulauncher;

/**
 * A group folder that holds no item any more is taken off the home screen when it closes.
 */
final class AnimateCloseRunnable implements Runnable {
    private final GroupFolder folder;

    AnimateCloseRunnable(GroupFolder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        GroupFolder.removeFolder(Launcher.getInstance(), folder, folder.getFolderInfo());
    }
}
