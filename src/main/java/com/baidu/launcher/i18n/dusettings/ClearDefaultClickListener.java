/*
 * Positive button of the clear-default dialog: it logs event 100002 with value 0, then clears the
 * preferred activities of the package named by DeviceInfo.getPackageName2.
 */
package com.baidu.launcher.i18n.dusettings;

import android.content.DialogInterface;

import com.baidu.util.DeviceInfo;
import com.baidu.util.cache.PvAlarmScheduler;

final class ClearDefaultClickListener implements DialogInterface.OnClickListener {
    private DuSettingsActivity activity;

    ClearDefaultClickListener(DuSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("100002", "0");
        // clearPackagePreferredActivities drops every preferred-activity choice the system holds
        // for that package.
        this.activity.getApplicationContext().getPackageManager().clearPackagePreferredActivities(DeviceInfo.getPackageName2());
    }
}
