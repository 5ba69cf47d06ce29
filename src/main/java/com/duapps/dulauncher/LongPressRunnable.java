/*
 * Runs after the press delay and clears the folder icon's drag state.
 */
package com.duapps.dulauncher;

/**
 * The press delay passed: the folder icon stops showing itself pressed.
 */
final class LongPressRunnable implements Runnable {
    private final FolderIcon icon;

    LongPressRunnable(FolderIcon icon) {
        this.icon = icon;
    }

    @Override
    public void run() {
        // State 0 is the resting state named in the class comment.
        icon.setDragState(0);
    }
}
