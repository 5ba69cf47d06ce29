/*
 * Preference screen loaded from launcher_settings that sets up a render mode list and a
 * check-update entry. The render mode list shows the same labels on every device but takes its
 * stored values from an ICS array on Honeycomb or later and from a legacy array before that. It
 * starts from the value DeviceUtils reports. The check-update entry shows the current version name
 * and passes clicks to CheckUpdateClickListener with a SelfUpdater. The activity is registered for
 * shared preference changes from onResume until onPause.
 */
package com.duapps.dulauncher.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.duapps.dulauncher.R;

import unnamed.DeviceUtils;
import unnamed.CheckUpdateClickListener;
import unnamed.RenderModeChangeListener;
import unnamed.SelfUpdater;
import unnamed.FlingHelper;

public class LauncherSettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private PreferenceScreen mPreferenceScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_settings);

        addPreferencesFromResource(R.xml.launcher_settings);

        mPreferenceScreen = getPreferenceScreen();

        initRenderModePreference();

        // One updater is created here and shared with the click listener.
        final SelfUpdater updater = new SelfUpdater(this);

        mPreferenceScreen.findPreference("settings_check_update")
                .setSummary(getText(R.string.settings_now_version) + FlingHelper.getVersionName(this));
        mPreferenceScreen.findPreference("settings_check_update")
                .setOnPreferenceClickListener(new CheckUpdateClickListener(this, updater));

    }

    /**
     * The value from DeviceUtils has to match one of the chosen entryValues for getEntry to find a
     * label; with no match getEntry returns null and the summary ends in "null".
     */
    private void initRenderModePreference() {
        final boolean isHoneycombOrHi = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
        String[] entries = null;
        String[] entryValues = null;
        if (isHoneycombOrHi) {
            entries = getResources().getStringArray(R.array.render_entries);
            entryValues = getResources().getStringArray(R.array.render_values_ics);
        } else {
            entries = getResources().getStringArray(R.array.render_entries);
            entryValues = getResources().getStringArray(R.array.render_values_legacy);
        }
        String value = DeviceUtils.getRenderMode();
        final ListPreference listPreference = (ListPreference) mPreferenceScreen
                .findPreference("pref_render_mode");
        listPreference.setEntries(entries);
        listPreference.setEntryValues(entryValues);
        // setValue also persists the value to the preferences, so the stored setting matches
        // DeviceUtils after this runs.
        listPreference.setDefaultValue(value);
        listPreference.setValue(value);
        listPreference
                .setSummary(getString(R.string.pref_render_summary) + listPreference.getEntry());
        listPreference.setOnPreferenceChangeListener(new RenderModeChangeListener(this, listPreference));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with registering in onResume, so the listener is active only
        // while the screen is in the foreground.
        super.onPause();
        ((SharedPreferences) mPreferenceScreen.getSharedPreferences())
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((SharedPreferences) mPreferenceScreen.getSharedPreferences())
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

}
