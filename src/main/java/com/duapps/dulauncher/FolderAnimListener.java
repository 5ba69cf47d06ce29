/*
 * When the animation ends, passes the animated items to access$7200 and only after that call
 * returns empties launcher.animatingItems.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.List;

final class FolderAnimListener extends AnimatorListenerAdapter {
    private Launcher launcher;
    private List items;

    FolderAnimListener(Launcher launcher, List items) {
        this.launcher = launcher;
        this.items = items;
    }

    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        Launcher.access$7200(this.launcher, this.items);
        this.launcher.animatingItems.clear();
    }
}
