/*
 * When run, removes the group folder and its folder info through the current launcher instance,
 * just as the close runnable does.
 */
package com.duapps.dulauncher;

/**
 * A group folder that holds no item any more is taken off the home screen.
 */
final class AnimateOpenRunnable implements Runnable {
    private final GroupFolder folder;

    AnimateOpenRunnable(GroupFolder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        GroupFolder.removeFolder(Launcher.getInstance(), folder, folder.getFolderInfo());
    }
}
