/*
 * On a dialog click, calls addToFolder with the folder item, the result of
 * LauncherModel.findByName for the stored name, and the shortcut; the lookup happens only at click
 * time and the button index is not checked.
 */
package com.duapps.dulauncher;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private ComponentShortcutInfo info;
    private UserFolderInfo item;
    private Launcher launcher;
    private String name;

    ConfirmClickListener(Launcher launcher, UserFolderInfo item, String name, ComponentShortcutInfo info) {
        this.launcher = launcher;
        this.item = item;
        this.name = name;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        launcher.addToFolder(item, LauncherModel.findByName(name), info);
    }
}
