/*
 * One shared counter, created eagerly. Each track call adds one, and every thousandth call writes
 * the running total to the log; the count is never reset.
 */
package unnamed;

import android.view.View;

/**
 * Counts how often icons ask to be redrawn, for the debug log.
 */
public final class InvalidateTracker {
    private static final InvalidateTracker instance = new InvalidateTracker();
    private int count;

    public static InvalidateTracker getInstance() {
        return instance;
    }

    public void track(View view) {
        count++;
        if (count % 1000 == 0) {
            Logger.log("icon invalidations: " + count);
        }
    }

    public int getCount() {
        return count;
    }
}
