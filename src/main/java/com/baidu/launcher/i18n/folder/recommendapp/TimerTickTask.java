/*
 * TimerTask whose every run sends an empty message to the given Handler, so the work happens on
 * that Handler's thread.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.os.Handler;

import java.util.TimerTask;

final class TimerTickTask extends TimerTask{
    private Handler handler;

    public TimerTickTask(TimerController controller,
    		Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.obtainMessage().sendToTarget();
    }
}
