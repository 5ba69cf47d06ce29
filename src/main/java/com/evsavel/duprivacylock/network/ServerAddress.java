/*
 * Rewrites an address only when the server setting is present and non-empty.
 */
package com.evsavel.duprivacylock.network;

/**
 * The app lock's server addresses (sign-in, token check, feedback). The setting "applock.server"
 * (a system property such as http://127.0.0.1:8080) takes the place of an address's scheme and
 * host; without it the address stays as written.
 */
public final class ServerAddress {
    private ServerAddress() {
    }

    public static String of(String url) {
        String server = System.getProperty("applock.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // Finds the first slash after "://". Everything before it is replaced by the setting and
        // the rest is kept, and an address without a path becomes the setting alone.
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
