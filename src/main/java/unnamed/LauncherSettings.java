/*
 * Constants and a builder for favorites uris; the no-notification form appends notify=false to the
 * base uri.
 */
package unnamed;

import android.net.Uri;

import com.duapps.dulauncher.LauncherProvider;

/**
 * The uris of the favorites table: with change notification, without, and of one row.
 */
public final class LauncherSettings {
    public static final Uri CONTENT_URI = LauncherProvider.FAVORITES_URI;
    public static final Uri CONTENT_URI_NO_NOTIFICATION =
            CONTENT_URI.buildUpon().appendQueryParameter("notify", "false").build();

    private LauncherSettings() {
    }

    public static Uri getContentUri(long id, boolean notify) {
        return Uri.parse("content://" + LauncherProvider.AUTHORITY + "/favorites/" + id
                + "?notify=" + notify);
    }
}
