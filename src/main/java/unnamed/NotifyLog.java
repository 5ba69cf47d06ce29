/*
 * Writes notice messages to Android's debug log under the tag "Notify", with no on/off switch.
 */
package unnamed;

import android.util.Log;

/**
 * The push notices' log.
 */
public final class NotifyLog {

    private NotifyLog() {
    }

    public static void log(String msg) {
        Log.d("Notify", msg);
    }
}
