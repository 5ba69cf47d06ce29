/*
 * Sends debug lines to Android's log under the tag "Launcher". log, debug and d all take the same
 * path, and nothing is written unless DebugConfig.debugLog is set.
 */
package unnamed;

import android.util.Log;

import com.duapps.dulauncher.DebugConfig;

/**
 * Debug lines of the workspace and the model, written only when debug logging is on.
 */
public final class Logger {
    private static final String TAG = "Launcher";

    private Logger() {
    }

    public static void log(String message) {
        // The flag is read on every call, so a change to it takes effect on the next line logged.
        if (DebugConfig.debugLog) {
            Log.d(TAG, message);
        }
    }

    public static void debug(String message) {
        log(message);
    }

    public static void d(String message) {
        log(message);
    }
}
