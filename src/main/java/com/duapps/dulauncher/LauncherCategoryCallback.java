/*
 * Connects the app category view back to the launcher: it decides what follows a dismiss, launches
 * clicked apps with a stats call, and filters launcher.recommendItems when a category is picked.
 */
package com.duapps.dulauncher;

import android.view.View;

import com.baidu.launcher.i18n.appcategory.AppCategoryCallback;
import com.baidu.launcher.i18n.mobula.PidConfig;
import com.baidu.launcher.i18n.mobula.PidConfigManager;
import com.daldato.common.dufamily.stats.ToolStatsHelper;

import java.util.Iterator;

final class LauncherCategoryCallback implements AppCategoryCallback {
    private Launcher launcher;

    LauncherCategoryCallback(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onDismiss() {
        // In the background the pending recommendations are dropped; in the foreground they are
        // shown, or the category view is finished when there are none.
        if (!launcher.isInBackground()) {
            if (!launcher.recommendItems.isEmpty()) {
                launcher.showRecommendItems();
            } else {
                launcher.finishCategoryView(true);
            }
        } else {
            launcher.recommendItems.clear();
        }
    }

    @Override
    public final void onItemClick(View view, AppInfo appInfo) {
        if (appInfo != null) {
            // The app info becomes the view's tag before launchFromView, which receives only the
            // view; a null app info makes the click do nothing.
            view.setTag(appInfo);
            launcher.launchFromView(view);
            if (appInfo.itemId > -1) {
                Launcher.access$5800(launcher, appInfo.title, "1");
            } else {
                Launcher.access$5800(launcher, appInfo.title, "0");
            }
        }
    }

    @Override
    public final void onCategorySelected(int categoryId) {
        PidConfig pidConfig = PidConfigManager.getInstance().getPidConfig("1008");
        if (pidConfig != null) {
            boolean showCurrent;
            // showCurrent is true when the picked category's bit is set in the config mask and
            // isAdAllowed agrees; with no config the list is left as it is.
            if ((pidConfig.getA() & (1 << categoryId)) > 0 && launcher.isAdAllowed(categoryId, pidConfig, false)) {
                showCurrent = true;
            } else {
                showCurrent = false;
            }
            Iterator it = launcher.recommendItems.iterator();
            while (it.hasNext()) {
                ToolStatsHelper toolStatsHelper = (ToolStatsHelper) it.next();
                int item_id = toolStatsHelper.getItem().categoryId;
                // An item is removed when its eligibility matches showCurrent; for example, with
                // bits 1 and 2 set and isAdAllowed agreeing, picking category 1 removes category 2
                // items and keeps category 3 ones, while picking 3 does the reverse.
                if ((pidConfig.getA() & (1 << item_id)) <= 0
                        || !launcher.isAdAllowed(item_id, pidConfig, false)) {
                    if (!showCurrent) {
                        it.remove();
                    }
                } else if (showCurrent) {
                    it.remove();
                }
            }
        }
    }
}
