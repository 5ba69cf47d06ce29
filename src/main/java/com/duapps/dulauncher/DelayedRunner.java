/*
 * Posts itself to a main-looper Handler, with a flag that tracks whether a post is still
 * outstanding.
 */
package com.duapps.dulauncher;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener once, a given time after schedule(), on the main thread. A new schedule or
 * cancel() drops the call that is still waiting.
 */
public class DelayedRunner implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationEndListener listener;
    private boolean pending;

    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    public void schedule(long delayMillis) {
        // Removing first keeps at most one call waiting, so rescheduling restarts the delay.
        handler.removeCallbacks(this);
        pending = true;
        handler.postDelayed(this, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(this);
        pending = false;
    }

    /** Whether a call still waits. */
    public boolean isPending() {
        return pending;
    }

    @Override
    public void run() {
        // Cleared before the listener runs, so a listener that schedules again leaves pending
        // true. With no listener set, firing only clears the flag.
        pending = false;
        if (listener != null) {
            listener.onAlarm();
        }
    }
}
