/*
 * Holds the settings action that opens the system's list of installed apps, ready for building an
 * Intent.
 */
package unnamed;

/**
 * The system screen that lists the installed apps.
 */
public final class ManageAppsIntents {
    public static final String MANAGE_APPS_ACTION = android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS;

    private ManageAppsIntents() {
    }
}
