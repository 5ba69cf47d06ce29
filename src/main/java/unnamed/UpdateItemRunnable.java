/*
 * Captures a ContentResolver update so it can be queued on a worker thread.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Writes an item's new values to its row, off the main thread.
 */
public class UpdateItemRunnable implements Runnable {
    private final ContentResolver resolver;
    private final Uri uri;
    private final ContentValues values;

    public UpdateItemRunnable(ContentResolver resolver, Uri uri, ContentValues values) {
        this.resolver = resolver;
        this.uri = uri;
        this.values = values;
    }

    @Override
    public void run() {
        // Updates every row the uri matches, with no extra selection; the count of updated rows is
        // discarded.
        resolver.update(uri, values, null, null);
    }
}
