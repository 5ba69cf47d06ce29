/*
 * A Robolectric test of MemoryManager. It installs four packages in the shadow package manager,
 * one flagged as a system app, and reports five cached processes to the shadow ActivityManager. It
 * then checks the total and available memory readings and requires the kill call to report exactly
 * two freed apps.
 */
package com.baidu.dulauncher.innerwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoryManagerTest {

    /**
     * Registers a package with the shadow package manager; FLAG_SYSTEM on the ApplicationInfo is
     * what marks the system app.
     */
    private static void install(Application app, String pkg, boolean system) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        Shadows.shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /** The boost reads the memory and frees the user's background apps, not system or listed ones. */
    @Test
    public void boostFreesUserBackgroundApps() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.game", false);
        install(app, "com.example.chat", false);
        // Installed as a user app, yet it is not among the two expected kills, so its name must be
        // excluded for some reason other than a system flag.
        install(app, "com.android.phone", false);
        install(app, "com.example.system", true);
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        // The last process has a ":remote" suffix and no installed package behind it.
        for (String p : new String[] {"com.example.game", "com.example.chat", "com.android.phone",
                "com.example.system", "com.example.gone:remote"}) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.processName = p;
            // All five are cached, so importance alone sets none of them apart.
            info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            running.add(info);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setProcesses(running);

        MemoryManager manager = new MemoryManager(app);
        long total = manager.getTotalMemory();
        // Available memory must be positive and strictly below the total.
        assertTrue(total > 0 && manager.getAvailableMemory() > 0 && manager.getAvailableMemory() < total);
        // Of the five processes, only the game and chat processes qualify: the phone package, the
        // system app and the uninstalled process are left, which gives 2.
        assertEquals(2, manager.killBackgroundApps(0));
    }
}
