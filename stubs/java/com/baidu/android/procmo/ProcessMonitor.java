// Stand-in for the process-monitor SDK (procmo), which no registry serves. The real one runs a
// watcher process that opens the uninstall survey page when the app is removed; this one keeps
// which monitors run and with which page, and starts no process.
package com.baidu.android.procmo;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ProcessMonitor {

    private static final Map<String, String> running = new HashMap<String, String>();

    private final String id;
    private final String url;
    private final String browserComponent;

    public ProcessMonitor(Context context, String id, String url, String browserComponent) {
        this.id = id;
        this.url = url;
        this.browserComponent = browserComponent;
    }

    public void start() {
        synchronized (running) {
            running.put(id, url);
        }
    }

    public static void stop(String id) {
        synchronized (running) {
            running.remove(id);
        }
    }

    /** The page the monitor with that id would open, null when none runs. */
    public static String getUrl(String id) {
        synchronized (running) {
            return running.get(id);
        }
    }
}
