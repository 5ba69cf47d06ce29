/*
 * Drives the pull animation by running a TimerTickTask every 5 ms on a single java.util.Timer, and
 * each tick messages the given Handler. schedule replaces any running task and cancel stops it.
 * Both clear the task field under a class-wide lock.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.os.Handler;

import java.util.Timer;

class TimerController{
    private Timer timer;
    private TimerTickTask task;
    private Handler handler;

    public TimerController(BdRecommendAppPullToLoadView view,
    		Handler handler) {
        this.handler = handler;
        this.timer = new Timer();
    }

    public final void schedule(long delay) {
        synchronized (TimerController.class) {
            if(task != null){
            	task.cancel();
            	task = null;
            }
        }
        task = new TimerTickTask(this, handler);
        timer.schedule(task, 0, 5L);
    }

    public final void cancel() {
        synchronized (TimerController.class) {
            if(task != null){
            	task.cancel();
            	task = null;
            }
        }
    }
}
