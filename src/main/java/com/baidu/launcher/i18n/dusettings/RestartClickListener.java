/*
 * Restart button of the restart dialog: logs event 100006, then kills this app's own process at
 * once.
 */
package com.baidu.launcher.i18n.dusettings;

import android.content.DialogInterface;
import android.os.Process;

import com.baidu.util.cache.PvAlarmScheduler;

final class RestartClickListener implements DialogInterface.OnClickListener {
    private DuSettingsActivity activity;

    RestartClickListener(DuSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("100006", new String[0]);
        Process.killProcess(Process.myPid());
    }
}
