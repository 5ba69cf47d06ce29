/*
 * Captures a resolver and an item uri. run deletes through the resolver with no selection, so the
 * uri alone picks the rows.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Deletes an item's row, off the main thread.
 */
public class DeleteItemRunnable implements Runnable {
    private final ContentResolver resolver;
    private final Uri uri;

    public DeleteItemRunnable(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public void run() {
        resolver.delete(uri, null, null);
    }
}
