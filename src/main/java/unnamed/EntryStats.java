/*
 * Each call adds 1 to an EventTracker counter keyed "toolbox_entry/<entry>" or
 * "toolbox_blank/<entry>", so counts build up per entry name.
 */
package unnamed;

import android.content.Context;

/**
 * Counts how the toolbox was entered, and its blank pages, by entry.
 */
public final class EntryStats {
    private EntryStats() {
    }

    public static void reportEntry(Context context, String entry) {
        EventTracker.getInstance(context).track("toolbox_entry", entry, 1);
    }

    public static void reportBlank(Context context, String entry) {
        EventTracker.getInstance(context).track("toolbox_blank", entry, 1);
    }
}
