/*
 * Skipped while a boost is running, so refresh never disturbs the ring during the kill animation.
 */
package com.baidu.dulauncher.innerwidget;

/** Runs a while after the widget stops being shown: the ring is read again. */
final class TaskKillerRunnable implements Runnable {
    private final TaskKiller killer;

    TaskKillerRunnable(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void run() {
        if (!killer.running) {
            killer.refresh();
        }
    }
}
