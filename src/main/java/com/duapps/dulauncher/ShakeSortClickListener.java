/*
 * Starts shake sorting from the guide dialog: it sends a stats event, closes the dialog, stores
 * false under launcher.first_shake_sorting_apps, and only then calls startShakeSorting.
 */
package com.duapps.dulauncher;

import android.view.View;

import com.baidu.util.PreferenceUtil;
import com.baidu.util.cache.PvAlarmScheduler;

final class ShakeSortClickListener implements View.OnClickListener {
    private Launcher launcher;

    ShakeSortClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("150002", new String[0]);
        this.launcher.shakeGuideDialog.dismiss();
        PreferenceUtil.putBoolean("launcher.first_shake_sorting_apps", false);
        this.launcher.startShakeSorting();
    }
}
