/*
 * Runs on the owner's handler thread after a ThrottleTask fires, and runs the owner's callback
 * only if the task was not cancelled.
 */
package com.baidu.ipcs.das.throttle;

import android.support.v4.app.v;

final class ThrottleCallback implements Runnable {
    private ThrottleTask task;
    
    /** Constructor. */
    ThrottleCallback(ThrottleTask task) {
        this.task = task;
    }
    
    /** Run the task. */
    @Override
    public final void run() {
        // Called before the cancelled check, so it happens even for a cancelled task.
        Throttle.dispatch(this.task.owner, null);
        if (!this.task.cancelled) {
            v.a("Das_Throttle", "Kicking callback");
            this.task.owner.callback.run();
        }
    }
}
