/*
 * Saves the check box's state as the boolean "pref_user_experience" in the launcher's shared
 * preferences on every toggle; the activity passed in only supplies the preferences.
 */
package unnamed;

import android.content.Context;
import android.widget.CompoundButton;

import com.duapps.dulauncher.LauncherPrefs;
import com.duapps.dulauncher.activity.LauncherHelperActivity;

/**
 * The user-experience check box stores the user's choice (DeviceUtils reads it).
 */
public class UserExperienceCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final LauncherHelperActivity activity;

    public UserExperienceCheckListener(LauncherHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so a read right after the toggle already sees the new value.
        activity.getSharedPreferences(LauncherPrefs.getPrefsName(), Context.MODE_PRIVATE).edit()
                .putBoolean("pref_user_experience", isChecked).apply();
    }
}
