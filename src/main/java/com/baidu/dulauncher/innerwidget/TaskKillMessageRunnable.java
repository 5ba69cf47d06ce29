/*
 * Takes computeProgress on the thread that runs it and posts the result to uiHandler. There the
 * result is applied only if no boost is running, so a late reading never overwrites the ring
 * mid-boost.
 */
package com.baidu.dulauncher.innerwidget;

/** Reads the memory in use off the UI thread and shows it on the ring. */
final class TaskKillMessageRunnable implements Runnable {
    private final TaskKiller killer;

    TaskKillMessageRunnable(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void run() {
        final int percent = killer.computeProgress();
        killer.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!killer.running) {
                    killer.progressPercent = percent;
                    killer.circleView.startAnimation(percent);
                }
            }
        });
    }
}
