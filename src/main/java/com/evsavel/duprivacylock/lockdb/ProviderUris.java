package com.evsavel.duprivacylock.lockdb;

import android.net.Uri;

/**
 * Content URIs of the app lock's providers: content://&lt;package&gt;&lt;suffix&gt;/&lt;table&gt;.
 */
public final class ProviderUris {
    private static final ProviderUris INSTANCE = new ProviderUris();

    private ProviderUris() {
    }

    public static ProviderUris getInstance() {
        return INSTANCE;
    }

    public static Uri buildUri(String packageName, String suffix, String table) {
        return Uri.parse("content://" + packageName + suffix + "/" + table);
    }
}
