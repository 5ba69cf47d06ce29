package com.evsavel.duprivacylock.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.baidu.ipcs.das.DasManager;
import com.daldato.applock.AppLock;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.fileencrypt.ChoiceDialog;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.view.LockSwitchButton;
import com.evsavel.duprivacylock.whitelist.LockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: a tap on an app's row in the list locks it and tells the lock service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLockListActivityTest {
    @Test
    public void tapOnRowLocksTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLockListActivity list = openListWith(app, "com.android.mms", null);
        View row = list.adapter.getChildView(0, 0, false, null, list.appList);
        list.onChildClick(list.appList, row, 0, 0, 0);

        try (Cursor c = app.getContentResolver().query(BasePreferences.getAppsProviderUri(app),
                new String[] {"lock"}, "packageName = ?", new String[] {"com.android.mms"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("locked", 0, c.getInt(0));
        }
        boolean told = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= BasePreferences.getSwitchReceiverName(app).equals(sent.getAction()) && sent.getIntExtra("tag", 0) == -1;
        }
        assertTrue("the lock service is told", told);
    }

    @Test
    public void cancelOnWhitelistedAppLeavesItUnlocked() throws Exception {
        AppLockListActivity list = openListWith(RuntimeEnvironment.getApplication(), "com.android.email", "com.android.email");
        View row = list.adapter.getChildView(0, 0, false, null, list.appList);
        LockSwitchButton lockSwitch = row.findViewById(R.id.lockSwitch);
        lockSwitch.setChecked(true); // as the switch's touch does before its click
        lockSwitch.performClick();
        ShadowDialog.getLatestDialog().findViewById(ChoiceDialog.cancelButtonId).performClick();

        list.adapter.getChildView(0, 0, false, row, list.appList);
        assertFalse("the redrawn switch shows the app unlocked", lockSwitch.isChecked());
    }

    /** Starts the app lock with one launcher app, whitelisted when named so, and opens its list. */
    private static AppLockListActivity openListWith(Application app, String pkg, String whitelisted) throws Exception {
        LockSettings.setContext(app);
        DasManager.getInstance().init(app);
        AppLock.start(app);
        if (whitelisted != null) {
            app.getSharedPreferences("app_lock_global_config", 0).edit().putString("locked_pkgs", whitelisted).commit();
        }
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = "Messages";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        // the whitelist is read again at most every 5 s
        for (int i = 0; i < 60 && whitelisted != null && !LockManager.getInstance().isWhitelisted(whitelisted); i++) {
            Thread.sleep(100);
        }

        AppLockListActivity list = Robolectric.buildActivity(AppLockListActivity.class).setup().get();
        for (int i = 0; i < 30 && list.childLists.size() < 2; i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
