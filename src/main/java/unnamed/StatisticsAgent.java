/*
 * A static gate in front of EventTracker. Resume events count only after init, clock clicks only
 * while mode is 0, and feature reports always go through.
 */
package unnamed;

import android.content.Context;

import com.duapps.dulauncher.AppSettings;

/**
 * The launcher's usage statistics, kept as counters on the device (nothing is sent here).
 */
public final class StatisticsAgent {
    private static boolean started;
    /**
     * Set only by setMode. It starts at 0, so clock clicks are counted until setMode changes it.
     */
    private static int mode;

    private StatisticsAgent() {
    }

    public static void init() {
        started = true;
    }

    public static void resume() {
        if (started) {
            EventTracker.getInstance(AppSettings.getContext()).track("du_launcher", "resume", 1);
        }
    }

    /** The features the user has on (a JSON text), recorded once per day at most by the caller. */
    public static void reportFeatures(String features) {
        EventTracker.getInstance(AppSettings.getContext()).track("du_launcher_features", features, 1);
    }

    /** 0 normal, 1 statistics off. */
    public static void setMode(Context context, int newMode) {
        // Any value other than 0 stops reportClockClick from counting.
        mode = newMode;
    }

    public static void reportClockClick() {
        if (mode == 0) {
            EventTracker.getInstance(AppSettings.getContext()).track(EventKeys.CATEGORY, EventKeys.CLOCK_WIDGET_CLICK, 1);
        }
    }
}
