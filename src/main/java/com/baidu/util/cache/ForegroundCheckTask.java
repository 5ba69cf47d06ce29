/*
 * Delayed task that marks the monitor as foreground and asks the system whether the app is really
 * in front. Only when it is, it reports the foreground event and runs and removes every queued
 * foreground task in order.
 */
package com.baidu.util.cache;

final class ForegroundCheckTask implements Runnable {
    
    private ForegroundMonitor monitor;
    
    ForegroundCheckTask(ForegroundMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        monitor.foreground = true;
        boolean isForeGround = ForegroundMonitor.isAppForeground();
        if (isForeGround) {
            ForegroundMonitor.reportState(monitor.foreground);
            if (monitor.pendingOnForeground != null && monitor.pendingOnForeground.size() > 0) {
                while (monitor.pendingOnForeground.size() > 0) {
                    Runnable task = monitor.pendingOnForeground.remove(0);
                    if (task != null)
                        task.run();
                }
            }
        }
    }
}
