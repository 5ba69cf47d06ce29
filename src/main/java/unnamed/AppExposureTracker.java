/*
 * Logs one EventTracker event per call, with the labels toolbox_list and exposure and the value 1.
 */
package unnamed;

import android.content.Context;

/**
 * Counts each showing of a toolbox app list.
 */
public final class AppExposureTracker {
    private AppExposureTracker() {
    }

    public static void track(Context context) {
        EventTracker.getInstance(context).track("toolbox_list", "exposure", 1);
    }
}
