/*
 * Keeps one process-wide instance over the "coins" preferences that reads the stored user id, plus
 * a static list of coin listeners. getInstance keeps the application context, so any context may
 * be passed. The listener list is shared by all callers, and a listener registered twice is kept
 * once.
 */
package com.daldato.common.coins;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's gold account: its id (none until an account signs in) and the screens that listen
 * for its coins.
 */
public final class CoinManager {

    /** Hears the account's coin count change. */
    public interface EventCallback {
        void onCoinsChanged(int coins);
    }

    private static CoinManager instance;
    /**
     * Static, so it holds listeners apart from the instance; a listener stays referenced until it
     * is unregistered.
     */
    private static final List<EventCallback> callbacks = new ArrayList<EventCallback>();
    private final SharedPreferences prefs;

    private CoinManager(Context context) {
        prefs = context.getSharedPreferences("coins", Context.MODE_PRIVATE);
    }

    public static synchronized CoinManager getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from holding on to an activity.
            instance = new CoinManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getUserId() {
        // null until a user id has been stored.
        return prefs.getString("user_id", null);
    }

    public static synchronized void registerCallback(Context context, EventCallback callback) {
        // Duplicates are skipped, so a single unregister call removes a listener fully.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static synchronized void unregisterCallback(Context context, EventCallback callback) {
        callbacks.remove(callback);
    }
}
