package com.duapps.dulauncher;

import android.os.Handler;
import android.os.Looper;

/**
 * A delay that can be set again and cancelled: schedule(ms) starts it afresh, and when it runs
 * out its listener hears it once on the main thread.
 */
public class AnimatorWrapper implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlarmListener listener;
    private boolean pending;

    public void setListener(AlarmListener listener) {
        this.listener = listener;
    }

    public void schedule(long delayMillis) {
        handler.removeCallbacks(this);
        pending = true;
        handler.postDelayed(this, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(this);
        pending = false;
    }

    public boolean isPending() {
        return pending;
    }

    @Override
    public void run() {
        pending = false;
        if (listener != null) {
            listener.onAlarm(this);
        }
    }
}
