/*
 * Click handler that opens the launcher's all-apps view, switches that view to display type 1 and
 * records a usage event; the folder given to the constructor is not stored.
 */
package com.baidu.launcher.i18n.folder;

import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;

final class AddAppsClickListener implements View.OnClickListener {
    AddAppsClickListener(BdIntegrateFolder integrateFolder) {
    }

    @Override
    public final void onClick(View view) {
        Launcher.getInstance().showAllApps(true);
        Launcher.getAllAppsView(Launcher.getInstance()).setDisplayType(1);
        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("120004", new String[0]);
    }
}
