/*
 * Delayed task that marks the monitor as background and asks the system whether the app really
 * left the foreground. Only when it has, it reports the background event and runs and removes
 * every queued background task in order.
 */
package com.baidu.util.cache;

final class BackgroundCheckTask implements Runnable {
    
    private ForegroundMonitor monitor;
    
    BackgroundCheckTask(ForegroundMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        monitor.foreground = false;
        boolean isForeGround = ForegroundMonitor.isAppForeground();
        if (!isForeGround) {
            ForegroundMonitor.reportState(monitor.foreground);
            if (monitor.pendingOnBackground != null && monitor.pendingOnBackground.size() > 0) {
                while (monitor.pendingOnBackground.size() > 0) {
                    Runnable task = monitor.pendingOnBackground.remove(0);
                    if (task != null)
                        task.run();
                }
            }
        }
    }
}
