/*
 * Counts each event in EventTracker under "event_<code>/<detail>": code 101 with detail "x" adds 1
 * to "event_101/x", and a null detail becomes empty.
 */
package unnamed;

import com.duapps.dulauncher.AppSettings;

/**
 * Records a numbered usage event (101 app launch, 104 launch from the drawer, 106 folder opened,
 * 141/143 launch from a folder, 403 start) with its detail.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void reportEvent(int code, String detail) {
        EventTracker.getInstance(AppSettings.getContext()).track("event_" + code, detail == null ? "" : detail, 1);
    }
}
