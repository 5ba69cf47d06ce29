/*
 * Defers a bindPackageChanges call with the apps list, the widgets list and the user handle given
 * at construction; the lists are held by reference, so changes made before run() are seen.
 */
package com.duapps.dulauncher;

import com.baidu.launcher.i18n.compat.AppUserHandle;

import java.util.ArrayList;

final class CategoryRunnable implements Runnable {
    private AppUserHandle category;
    private Launcher launcher;
    private ArrayList apps;
    private ArrayList widgets;

    CategoryRunnable(Launcher launcher, ArrayList apps, ArrayList widgets, AppUserHandle category) {
        this.launcher = launcher;
        this.apps = apps;
        this.widgets = widgets;
        this.category = category;
    }

    @Override
    public final void run() {
        launcher.bindPackageChanges(apps, widgets, category);
    }
}
