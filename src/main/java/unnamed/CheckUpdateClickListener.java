/*
 * Settings preference handler that starts an update check.
 */
package unnamed;

import android.preference.Preference;

import com.duapps.dulauncher.activity.LauncherSettingsActivity;

/**
 * "Check for update" in the settings asks about the known update at once.
 */
public class CheckUpdateClickListener implements Preference.OnPreferenceClickListener {
    private final SelfUpdater updater;

    /**
     * Only the updater is kept.
     */
    public CheckUpdateClickListener(LauncherSettingsActivity activity, SelfUpdater updater) {
        this.updater = updater;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The flag passed to check is true; returning true marks the click handled, so the
        // preference does nothing more.
        updater.check(true);
        return true;
    }
}
