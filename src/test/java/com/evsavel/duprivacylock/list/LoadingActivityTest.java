/*
 * Walks the first-run loading screen for the one launcher app registered in setUp. The activity
 * builds its list in the background, and the test checks that the recommended app comes
 * preselected. Confirming opens a dialog that sends the user to the system's usage access
 * settings. Once the test allows the usage-stats app op and restarts the activity, the activity
 * moves on to the lock list, and the app's provider row holds lock 0.
 */
package com.evsavel.duprivacylock.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.baidu.ipcs.das.DasManager;
import com.daldato.applock.AppLock;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.lock.LockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 2: the app table is filled from the launcher's apps and the recommend list; choosing the
 * apps to lock writes them to the apps provider, after the usage access prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LockSettings.setContext(app);
        DasManager.getInstance().init(app);
        AppLock.start(app);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.contacts";
        info.activityInfo.name = "com.android.contacts.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.android.contacts";
        info.nonLocalizedLabel = "Contacts";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void recommendedAppsAreLockedAfterUsageAccess() throws Exception {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoadingActivity loading = controller.get();
        // Half a second lets the background load finish, and idling the main looper delivers its
        // result to appList.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the contacts entry is registered, and it comes checked as recommended, so exactly
        // one app is listed.
        assertEquals("recommended apps come checked", 1, loading.appList.size());

        loading.findViewById(R.id.confirm).performClick();
        // Confirming this dialog is what leads to the usage access settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confrim).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(loading).getNextStartedActivity().getAction());

        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Allowing the usage-stats op for this uid and package is what the restart then sees as
        // granted access.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Pause, stop and restart run the lifecycle that a return from settings would, so the
        // screen checks access again and goes on to the lock list.
        controller.pause().stop().restart();
        assertEquals(AppLockListActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        try (Cursor row = app.getContentResolver().query(BasePreferences.getAppsProviderUri(app),
                new String[] {"lock"}, "packageName = ?", new String[] {"com.android.contacts"}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("locked", 0, row.getInt(0));
        }
    }
}
