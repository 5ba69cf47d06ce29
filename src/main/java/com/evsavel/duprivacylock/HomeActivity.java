/*
 * Shows the app lock's home screen. Each time the activity resumes, it re-reads the number of
 * locked apps from preferences and shows it. Three buttons open the app list, the settings and the
 * feedback screen, and onClick picks among them by view id.
 */
package com.evsavel.duprivacylock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.list.AppLockListActivity;
import com.evsavel.duprivacylock.settings.FeedbackActivity;
import com.evsavel.duprivacylock.settings.SettingsActivity2;

/**
 * Home page of the app lock, after the password: the number of locked apps, and the ways to the
 * app list, the settings and the feedback form.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /** Language of the app list's letter index: 0 Latin, 1 Japanese, 2 Chinese (LoadingActivity). */
    public static int languageIndex = 0;

    /**
     * All three buttons use this activity as their click listener, and onClick tells them apart by
     * id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_apps).setOnClickListener(this);
        findViewById(R.id.home_settings).setOnClickListener(this);
        findViewById(R.id.home_feedback).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is read in onResume rather than onCreate, so returning from the app list shows
        // the updated number.
        int locked = BasePreferences.getHomePageCount(getApplicationContext(), "appPageCount");
        ((TextView) findViewById(R.id.home_locked_count)).setText(
                getString(R.string.home_locked_count, locked));
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the three buttons are ignored.
        if (v.getId() == R.id.home_apps) {
            startActivity(new Intent(this, AppLockListActivity.class));
        } else if (v.getId() == R.id.home_settings) {
            startActivity(new Intent(this, SettingsActivity2.class));
        } else if (v.getId() == R.id.home_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
        }
    }
}
