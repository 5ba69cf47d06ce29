/*
 * When the delay fires, asks the icon's launcher to show the folder described by the icon's folder
 * info.
 */
package com.duapps.dulauncher;

/**
 * An app was held over a folder icon long enough: the folder opens.
 */
final class AnimationListenerImpl implements AnimationEndListener {
    private final FolderIcon icon;

    AnimationListenerImpl(FolderIcon icon) {
        this.icon = icon;
    }

    @Override
    public void onAlarm() {
        icon.launcher.showFolder(icon.getFolderInfo());
    }
}
