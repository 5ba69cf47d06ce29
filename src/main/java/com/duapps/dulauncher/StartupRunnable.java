/*
 * Runs startup work: family init, services, install referrer tracking, a first-setup upload type,
 * and attaching the stats reporter to the launcher.
 */
package com.duapps.dulauncher;

import android.content.Intent;

import com.baidu.launcher.i18n.service.DaemonService;
import com.baidu.util.InstallReferrerReceiver;
import com.baidu.util.cache.AppVersionManager;
import com.baidu.util.cache.PvAlarmScheduler;
import com.evsavel.duprivacylock.StatsReporter;

final class StartupRunnable implements Runnable {
    private Launcher launcher;

    StartupRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        // This call sits outside the try, so an exception here stops every step after it.
        LauncherApplication.initDuFamily();
        // An exception from initServices skips the daemon start but is only printed, so the steps
        // below still run.
        try {
            this.launcher.initServices();
            this.launcher.startService(new Intent(LauncherApplication.getAppContext(), DaemonService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        InstallReferrerReceiver.startTracking();
        if (AppVersionManager.getInstance().getFirstSetup()) {
            PvAlarmScheduler.getInstance().setUploadType(1);
        }
        StatsReporter.getInstance().attach(Launcher.getInstance());
    }
}
