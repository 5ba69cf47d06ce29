/*
 * When its alarm fires, reorders the folder's items from originalCell to targetCell, both read
 * from the folder at that moment.
 */
package com.duapps.dulauncher;

/**
 * The dragged item rested on one cell of a group folder: the items make room for it there.
 */
final class HoverUpdateListener implements AnimationEndListener {
    private final GroupFolder folder;

    HoverUpdateListener(GroupFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onAlarm() {
        folder.reorderItems(folder.originalCell, folder.targetCell);
    }
}
