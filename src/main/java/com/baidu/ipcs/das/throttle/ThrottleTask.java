/*
 * A timer task that, when it fires on the Timer thread, posts a ThrottleCallback to the owner's
 * handler so the callback runs on the handler's thread.
 */
package com.baidu.ipcs.das.throttle;

import java.util.TimerTask;

final class ThrottleTask extends TimerTask {
    /** Determine this task is cancel or not. */
    boolean cancelled;
    
    /** Owner of this task. */
    Throttle owner;
    
    /** Constructor. */
    ThrottleTask(Throttle owner) {
        this.owner = owner;
    }
    
    /** Run the task. */
    @Override
    public final void run() {
        this.owner.handler.post(new ThrottleCallback(this));
    }
    
    /** Cancel the task. */
    @Override
    public final boolean cancel() {
        // Set before super.cancel, so a callback that is already posted still sees the
        // cancellation and skips the owner's callback.
        this.cancelled = true;
        return super.cancel();
    }
}
