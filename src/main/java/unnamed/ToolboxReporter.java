/*
 * Sends each ToolboxEvent to EventTracker under the du_launcher_toolbox category.
 */
package unnamed;

import android.content.Context;

/**
 * Records the toolbox's events in the launcher's usage counters.
 */
public class ToolboxReporter {
    private final Context launcher;

    /** The launcher's, or a toolbox screen's, reporter. */
    public ToolboxReporter(Context launcher) {
        this.launcher = launcher;
    }

    public void report(ToolboxEvent event) {
        // For example, source com.x with type 3 gives the key com.x/3, counted once.
        EventTracker.getInstance(launcher).track("du_launcher_toolbox", event.source + "/" + event.type, 1);
    }
}
