/*
 * Sends one toolbox_project event with count 1, labelled by the four params joined with slashes;
 * e.g. name tools, id 12, entry menu and level 2 give tools/12/menu/2.
 */
package unnamed;

import android.content.Context;

/**
 * Counts the showings of a toolbox project, by project, entry and level.
 */
public final class ProjectStats {
    private ProjectStats() {
    }

    public static void report(Context context, ProjectParams params) {
        EventTracker.getInstance(context).track("toolbox_project",
                params.name + "/" + params.id + "/" + params.entry + "/" + params.level, 1);
    }
}
