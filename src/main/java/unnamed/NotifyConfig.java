/*
 * A global switch for push-notice debugging that stays off unless code sets it.
 */
package unnamed;

/**
 * Push-notice settings.
 */
public final class NotifyConfig {

    public static boolean debug = false;

    private NotifyConfig() {
    }
}
