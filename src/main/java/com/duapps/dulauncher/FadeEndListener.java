/*
 * When its alarm fires, sets the folder's dirty flag and then asks the folder to rearrange its
 * children.
 */
package com.duapps.dulauncher;

/**
 * After a drag left a group folder for good, its remaining items close the gap.
 */
final class FadeEndListener implements AnimationEndListener {
    private final GroupFolder folder;

    FadeEndListener(GroupFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onAlarm() {
        folder.dirty = true;
        folder.rearrangeChildren();
    }
}
