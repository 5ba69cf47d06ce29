/*
 * Called when the ring's shrink animation ends. showIcon runs before animateIconIn, so the icon is
 * visible before its grow-in begins.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The ring has shrunk away: the icon takes its place. */
final class TaskKillAnimationEndListener extends AnimatorListenerAdapter {
    private final TaskKiller killer;

    TaskKillAnimationEndListener(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TaskKiller.showIcon(killer);
        killer.animateIconIn();
    }
}
