/*
 * It only passes the tag to AppDataStore's shared instance and keeps no state of its own.
 */
package unnamed;

import android.content.Context;

/**
 * A toolbox list's visit: it asks the ad network for the tag's apps afresh.
 */
public final class AdSession {
    private AdSession() {
    }

    public static void start(Context context, String adTag) {
        AppDataStore.getInstance(context).load(adTag);
    }
}
