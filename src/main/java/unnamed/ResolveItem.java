/*
 * Holds one intent exactly as given; it does no checks of its own.
 */
package unnamed;

import android.content.Intent;

/**
 * One way to get the update, as an intent that the ask screen may start.
 */
public final class ResolveItem {

    public final Intent intent;

    public ResolveItem(Intent intent) {
        this.intent = intent;
    }
}
