/*
 * Click handler that closes the more-menu if it is showing, sets sort mode 4098, applies it to the
 * folder and records a usage event, without calling saveSortMode.
 */
package com.baidu.launcher.i18n.folder;

import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.LauncherModel;

final class ViewMenuClickListener implements View.OnClickListener {
    private BdIntegrateFolder folder;

    ViewMenuClickListener(BdIntegrateFolder integrateFolder) {
        this.folder = integrateFolder;
    }

    @Override
    public final void onClick(View view) {
        if (this.folder.moreMenu.isShowing()) {
            this.folder.moreMenu.dismiss();
        }
        LauncherModel.setSortMode(4098);
        folder.applySortMode(4098);
        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("120005", new String[0]);
    }
}
