/*
 * A single instance over the "launcher_events" preferences keeps integer counters keyed
 * "category/action". Every track overload ends in the counting one, and flush wipes all counters.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Counts the launcher's usage events in a preferences file until they are sent; nothing leaves
 * the device here.
 */
public class EventTracker {
    private static EventTracker instance;
    private final SharedPreferences store;

    private EventTracker(Context context) {
        store = context.getSharedPreferences("launcher_events", Context.MODE_PRIVATE);
    }

    public static synchronized EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker(context.getApplicationContext());
        }
        return instance;
    }

    public void track(String category, String action, int count) {
        String key = category + "/" + action;
        // Reads, adds and stores: tracking ("a", "b", 2) twice leaves "a/b" at 4. apply writes
        // asynchronously.
        store.edit().putInt(key, store.getInt(key, 0) + count).apply();
    }

    public void track(String category, Map<String, ?> params) {
        // The map's string form becomes the action, so equal maps share a counter, and a null map
        // counts under "null".
        track(category, String.valueOf(params), 1);
    }

    public void track(String category, org.json.JSONObject params) {
        track(category, String.valueOf(params), 1);
    }

    public int count(String category, String action) {
        return store.getInt(category + "/" + action, 0);
    }

    public void flush() {
        store.edit().clear().apply();
    }
}
