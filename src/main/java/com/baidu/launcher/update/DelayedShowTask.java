/*
 * Resends 147 to the update handler, so a popup deferred while the launcher was in the background
 * goes through showPopup again.
 */
package com.baidu.launcher.update;

final class DelayedShowTask implements Runnable {
    private AutoUpdateHandler handler;
    
    DelayedShowTask(AutoUpdateHandler handler) {
        this.handler = handler;
    }
    
    /** Run the task. */
    @Override
    public final void run() {
        handler.sendEmptyMessage(147);
    }
}
