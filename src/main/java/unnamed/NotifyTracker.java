/*
 * Keeps counters as ints in private preferences, keyed by the notice id and the event name joined
 * with "_". Every method gets its context from NotifyCenter and does nothing, or returns 0, before
 * that context is set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts what happens to notices (opened, shown as dialog, share targets offered) in the
 * "notify_stats" preferences, per notice and event.
 */
public final class NotifyTracker {

    private NotifyTracker() {
    }

    private static SharedPreferences prefs() {
        Context context = NotifyCenter.getContext();
        return context == null ? null : context.getSharedPreferences("notify_stats", Context.MODE_PRIVATE);
    }

    public static void trackEvent(String notifyId, String event) {
        SharedPreferences p = prefs();
        if (p != null) {
            // Notice "n1" with event "open" counts under "n1_open", and a null id gives
            // "null_open".
            String key = notifyId + "_" + event;
            // apply writes to disk in the background, but getCount sees the new value at once.
            p.edit().putInt(key, p.getInt(key, 0) + 1).apply();
        }
    }

    public static int getCount(String notifyId, String event) {
        SharedPreferences p = prefs();
        return p == null ? 0 : p.getInt(notifyId + "_" + event, 0);
    }

    public static void trackOpen(String notifyId) {
        trackEvent(notifyId, "open");
    }

    /** The share targets shown: weibo, then weixin. */
    public static void trackShareState(String notifyId, boolean[] shown) {
        // Shorter arrays are accepted, and a missing slot counts as not shown.
        if (shown.length > 0 && shown[0]) {
            trackEvent(notifyId, "share_weibo");
        }
        if (shown.length > 1 && shown[1]) {
            trackEvent(notifyId, "share_weixin");
        }
    }
}
