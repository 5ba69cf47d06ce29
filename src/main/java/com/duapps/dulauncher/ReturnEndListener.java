/*
 * Called when the drag's return alarm fires, it resets the group folder's drag state.
 */
package com.duapps.dulauncher;

/**
 * The drag stayed out of the group folder it left: the folder ends its drag state.
 */
final class ReturnEndListener implements AnimationEndListener {
    private final GroupFolder folder;

    ReturnEndListener(GroupFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onAlarm() {
        folder.resetDragState();
    }
}
