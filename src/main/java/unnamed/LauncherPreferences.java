/*
 * Plain holder that LocaleTask fills; both network codes start at -1 until something is loaded.
 */
package unnamed;

/**
 * The locale and mobile network codes that the home screen was last built for; a change of them
 * rebuilds the names of the apps.
 */
public class LauncherPreferences {
    public String locale;
    public int mcc = -1;
    public int mnc = -1;
}
