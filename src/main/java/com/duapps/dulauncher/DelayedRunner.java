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

    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    public void schedule(long delayMillis) {
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onAlarm();
        }
    }
}
