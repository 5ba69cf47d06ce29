/*
 * On a dialog click, removes the workspace items of the stored package name for the current user;
 * the user is read at click time, not when the dialog is built.
 */
package com.duapps.dulauncher;

import android.content.DialogInterface;

import com.baidu.launcher.i18n.compat.AppUserHandle;

final class DialogClickListener implements DialogInterface.OnClickListener {
    private Launcher launcher;
    private String name;

    DialogClickListener(Launcher launcher, String name) {
        this.launcher = launcher;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppUserHandle user = AppUserHandle.current();
        launcher.workspace.removeItemsByPackage(name, user);
    }
}
