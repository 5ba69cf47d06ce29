/*
 * Rewrites the render-mode summary as a fixed prefix string followed by the display text of the
 * chosen entry.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import com.duapps.dulauncher.R;
import com.duapps.dulauncher.activity.LauncherSettingsActivity;

/**
 * A new render mode is shown in the preference's summary; it takes effect at the next start.
 */
public class RenderModeChangeListener implements Preference.OnPreferenceChangeListener {
    private final LauncherSettingsActivity activity;
    private final ListPreference preference;

    public RenderModeChangeListener(LauncherSettingsActivity activity, ListPreference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        // The new value is looked up among the entry values, e.g. the second value gives index 1
        // and the second entry; a value not in the list gives -1 and leaves only the prefix.
        int index = preference.findIndexOfValue(String.valueOf(newValue));
        CharSequence entry = index >= 0 ? preference.getEntries()[index] : "";
        preference.setSummary(activity.getString(R.string.pref_render_summary) + entry);
        // Returning true lets the preference store the new value.
        return true;
    }
}
