/*
 * Decides at the end of each spin. While the killer is running it posts 23 to uiHandler for
 * another turn; otherwise spinIcon starts the last turn, which leads the icon back out.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The icon keeps spinning while memory is freed; then it turns back once. */
final class TaskKillSpinListener extends AnimatorListenerAdapter {
    private final TaskKiller killer;

    TaskKillSpinListener(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (killer.running) {
            killer.uiHandler.sendEmptyMessage(23);
        } else {
            killer.spinIcon();
        }
    }
}
