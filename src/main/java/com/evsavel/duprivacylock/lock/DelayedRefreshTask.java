/*
 * Runnable run on its own thread by PasswordWatcher. It waits about 100 ms and then posts message
 * 99 to the activity's handler, so the handling runs back on the handler's thread.
 */
package com.evsavel.duprivacylock.lock;

final class DelayedRefreshTask implements Runnable {
    private PasswordWatcher watcher;

    DelayedRefreshTask(final PasswordWatcher passwordWatcher) {
        this.watcher = passwordWatcher;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(100L);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            // Placed in finally, so message 99 is sent even if the sleep is interrupted.
            this.watcher.activity.handler.sendEmptyMessage(99);
        }
    }
}
