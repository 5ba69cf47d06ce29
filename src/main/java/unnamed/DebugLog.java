/*
 * Passes straight through to DuLog: isEnabled reports its switch, and log writes a debug line with
 * the tag.
 */
package unnamed;

import com.daldato.common.dufamily.DuLog;

/**
 * The toolbox's debug log: the family library's log, off unless enabled there.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static boolean isEnabled() {
        return DuLog.isEnabled();
    }

    public static void log(String tag, String msg) {
        DuLog.debug(tag, msg);
    }
}
