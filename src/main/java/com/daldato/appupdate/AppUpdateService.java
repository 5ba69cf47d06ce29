/*
 * Each start removes the stored update URL, new version code and last check time from the
 * "appupdate" preferences, then stops; binding returns null.
 */
package com.daldato.appupdate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when an update reports itself installed: the announced update is done with, so it is
 * forgotten and the next check may announce a newer one.
 */
public class AppUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getSharedPreferences("appupdate", MODE_PRIVATE).edit()
                .remove("apk_url").remove("new_vc").remove("last_check").apply();
        // stopSelf(startId) stops only if no newer start has come in, and START_NOT_STICKY keeps
        // the system from restarting the service.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
