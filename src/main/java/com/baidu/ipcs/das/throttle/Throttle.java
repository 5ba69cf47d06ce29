/*
 * Coalesces repeated schedule calls into one delayed run. The first call while nothing is pending
 * creates a task on the shared timer, and later calls return at once while that task is still
 * recorded. dispatch locks the same Throttle as schedule and replaces the recorded task, so a new
 * run can start only after dispatch has set it back to null.
 */
package com.baidu.ipcs.das.throttle;

import android.os.Handler;

import java.util.Timer;

/**
 * Runs the callback on the handler's thread once after a delay, however often it is scheduled in
 * the meantime: writes queued together are flushed by one run.
 */
public final class Throttle {

    /**
     * One daemon timer thread serves every Throttle, so tasks of different throttles run one after
     * another on it, and it does not keep the process alive.
     */
    private static final Timer TIMER = new Timer("DasThrottle", true);

    final String name;
    final Runnable callback;
    final Handler handler;
    /**
     * Read and written only under this Throttle's own monitor, in both schedule and dispatch.
     */
    private ThrottleTask pending;

    public Throttle(String name, Runnable callback, Handler handler) {
        this.name = name;
        this.callback = callback;
        this.handler = handler;
    }

    /** Schedules a run after delayMs, unless one is already waiting. */
    public final void schedule(long delayMs) {
        synchronized (this) {
            if (pending != null) {
                return;
            }
            pending = new ThrottleTask(this);
            TIMER.schedule(pending, delayMs);
        }
    }

    /** Sets the owner's waiting task (null once it has fired). */
    static void dispatch(Throttle owner, ThrottleTask task) {
        synchronized (owner) {
            owner.pending = task;
        }
    }
}
