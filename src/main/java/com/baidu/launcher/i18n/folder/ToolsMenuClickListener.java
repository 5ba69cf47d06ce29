/*
 * Click handler that closes the more-menu if it is showing, sets and saves sort mode 4099, and
 * records a usage event. Unlike the sort and view handlers, it does not call applySortMode on the
 * folder.
 */
package com.baidu.launcher.i18n.folder;

import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.LauncherModel;

final class ToolsMenuClickListener implements View.OnClickListener {
    private BdIntegrateFolder folder;

    ToolsMenuClickListener(BdIntegrateFolder integrateFolder) {
        this.folder = integrateFolder;
    }

    @Override
    public final void onClick(View view) {
        if (this.folder.moreMenu.isShowing()) {
            this.folder.moreMenu.dismiss();
        }
        LauncherModel.setSortMode(4099);
        LauncherModel.saveSortMode();
        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("120006", new String[0]);
    }
}
