/*
 * After cleanMemory returns, any queued message 13 is removed before a new one is sent, so only
 * one copy is ever pending.
 */
package com.baidu.dulauncher.innerwidget;

/** Frees the background processes off the UI thread, then tells the widget (message 13). */
final class TaskKillRunnable implements Runnable {
    private final TaskKiller killer;

    TaskKillRunnable(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void run() {
        TaskKiller.cleanMemory(killer);
        killer.workerHandler.removeMessages(13);
        killer.workerHandler.sendEmptyMessage(13);
    }
}
