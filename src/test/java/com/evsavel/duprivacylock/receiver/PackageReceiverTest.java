/*
 * Feeds the package receiver an install broadcast and then a removal broadcast for one app, and
 * checks the apps content provider and Robolectric's started-activity queue after each. The
 * install is first registered with the shadow package manager, with a label, so the package
 * manager knows it. The package name travels as the intent's package: data. Both steps share the
 * provider rows and the activity queue, so the removal must come second.
 */
package com.evsavel.duprivacylock.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.lock.AppLockConfirmActivity;
import com.evsavel.duprivacylock.lock.LockSettings;

import com.baidu.ipcs.das.DasManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 8: installed and removed apps reach the app table; a recommended new app is offered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LockSettings.setContext(app);
        DasManager.getInstance().init(app);
    }

    /**
     * Returns the apps provider rows for one package name; the caller must close the cursor, as
     * the test does with try-with-resources.
     */
    private Cursor row(String packageName) {
        return app.getContentResolver().query(BasePreferences.getAppsProviderUri(app), null,
                "packageName = ?", new String[] {packageName}, null);
    }

    @Test
    public void newAppIsStoredAndOfferedAndRemovedAppLeaves() {
        // An unrelated row is stored first; the counts below filter by package name, so it never
        // adds to them.
        ContentValues existing = new ContentValues();
        existing.put("packageName", "com.example.notes");
        existing.put("show", 0);
        existing.put("lock", 1);
        app.getContentResolver().insert(BasePreferences.getAppsProviderUri(app), existing);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new android.content.pm.ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        whatsapp.applicationInfo.nonLocalizedLabel = "WhatsApp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);

        new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.whatsapp")));
        try (Cursor c = row("com.whatsapp")) {
            assertEquals(1, c.getCount());
        }
        // getNextStartedActivity takes the intent off Robolectric's queue, so the null check after
        // removal sees only what the removal started.
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertNotNull(offer);
        assertEquals(AppLockConfirmActivity.class.getName(), offer.getComponent().getClassName());

        new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.whatsapp")));
        try (Cursor c = row("com.whatsapp")) {
            assertEquals(0, c.getCount());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
