/*
 * Turns a content uri and an optional selection into the table, where clause and arguments a
 * database call needs. It throws IllegalArgumentException for any uri shape it does not accept.
 */
package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The table, where clause and arguments that a LauncherProvider uri names:
 * content://authority/table for the whole table, content://authority/table/id for one row.
 */
public class UriQuery {
    public final String table;
    public final String where;
    public final String[] args;

    public UriQuery(Uri uri, String selection, String[] selectionArgs) {
        // With one path segment, the caller's selection and arguments pass through unchanged.
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
            where = selection;
            args = selectionArgs;
        } else if (uri.getPathSegments().size() == 2 && TextUtils.isEmpty(selection)) {
            table = uri.getPathSegments().get(0);
            where = "_id=" + ContentUris.parseId(uri);
            args = null;
        } else {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }

    /** For an insert: the uri must name a table only. */
    public UriQuery(Uri uri) {
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        table = uri.getPathSegments().get(0);
        where = null;
        args = null;
    }
}
