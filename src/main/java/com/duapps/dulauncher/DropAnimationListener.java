/*
 * When run, asks the launcher to hide its delete zone and then has the given group folder redraw
 * itself.
 */
package com.duapps.dulauncher;

/**
 * An app dragged from outside the home screen landed in a group folder: the drag's bars go away.
 */
final class DropAnimationListener implements Runnable {
    private final GroupFolder folder;

    DropAnimationListener(GroupFolder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        Launcher.getInstance().hideDeleteZone();
        folder.invalidate();
    }
}
