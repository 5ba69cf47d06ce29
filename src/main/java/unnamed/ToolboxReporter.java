package unnamed;

import com.duapps.dulauncher.Launcher;

/**
 * Records the toolbox's events in the launcher's usage counters.
 */
public class ToolboxReporter {
    private final Launcher launcher;

    public ToolboxReporter(Launcher launcher) {
        this.launcher = launcher;
    }

    public void report(ToolboxEvent event) {
        EventTracker.getInstance(launcher).track("du_launcher_toolbox", event.source + "/" + event.type, 1);
    }
}
