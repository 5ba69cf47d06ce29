/*
 * Gives two names for the favorites provider's uri; both fields hold the same Uri object.
 */
package com.duapps.dulauncher;

import android.net.Uri;

/**
 * The content uris of the launcher's favorites provider.
 */
public final class LauncherUris {
    public static final Uri CONTENT_URI = LauncherProvider.FAVORITES_URI;
    public static final Uri itemsUri = CONTENT_URI;

    private LauncherUris() {
    }
}
