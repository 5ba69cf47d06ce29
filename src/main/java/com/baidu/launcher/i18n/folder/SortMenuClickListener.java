/*
 * Click handler that closes the more-menu if it is showing, sets launcher sort mode 4097, applies
 * it to the folder, saves the mode and records a usage event. Unlike the view option, this handler
 * persists the mode.
 */
package com.baidu.launcher.i18n.folder;

import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.LauncherModel;

final class SortMenuClickListener implements View.OnClickListener {
    private BdIntegrateFolder folder;

    SortMenuClickListener(BdIntegrateFolder integrateFolder) {
        this.folder = integrateFolder;
    }

    @Override
    public final void onClick(View view) {
        if (this.folder.moreMenu.isShowing()) {
            folder.moreMenu.dismiss();
        }
        LauncherModel.setSortMode(4097);
        folder.applySortMode(4097);
        LauncherModel.saveSortMode();
        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("120007", new String[0]);
    }
}
