/*
 * Holds the update constants that UpdateManager reads.
 */
package unnamed;

/**
 * Update settings: the update server's address comes from the setting "dulauncher.update.url".
 */
public final class UpdateConfig {

    /**
     * When true, UpdateManager logs failed checks with their exception.
     */
    public static final boolean DEBUG = false;

    /** Checks are at least this far apart (one day). */
    public static final long CHECK_INTERVAL = 24L * 60 * 60 * 1000;

    private UpdateConfig() {
    }

    public static String getServerUrl() {
        // Falls back to a built-in address when the system property is not set.
        return System.getProperty("dulauncher.update.url", "https://update.dulauncher.example");
    }
}
