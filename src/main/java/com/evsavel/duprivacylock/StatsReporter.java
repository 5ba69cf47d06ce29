/*
 * Counts events only after attach has given it a context; until then report does nothing. One
 * shared instance keeps that context for every caller.
 */
package com.evsavel.duprivacylock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The privacy module's usage events for the host launcher ("310004" images hidden, "310010"
 * restored, …, each with its values). The launcher attaches itself at start-up; from then on each
 * event is counted in the "privacy_stats" preferences under its id and values, e.g. "310004_1".
 * Events before the attach are not counted.
 */
public final class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();
    private Context context;

    private StatsReporter() {
    }

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public void attach(Activity host) {
        // The application context is kept rather than the activity, so the instance does not hold
        // on to the launcher page.
        context = host.getApplicationContext();
    }

    public void report(String id, String... values) {
        if (context == null) {
            return;
        }
        // The values are joined after the id with underscores. For example, report("310004", "1",
        // "2") counts under "310004_1_2", and a call with no values counts under the bare id.
        String key = values.length == 0 ? id : id + "_" + TextUtils.join("_", values);
        SharedPreferences stats = context.getSharedPreferences("privacy_stats", Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory map is updated at once, so the
        // next read in this process already sees the new count.
        stats.edit().putInt(key, stats.getInt(key, 0) + 1).apply();
    }
}
