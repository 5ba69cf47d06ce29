/*
 * Shows the add-search-bar popup, then writes false to the key_searchbar_guide_show preference.
 */
package com.duapps.dulauncher;

import com.baidu.launcher.i18n.search.AddSearchBarNotifyPopwin;
import com.baidu.util.PreferenceUtil;

final class SearchBarGuideRunnable implements Runnable {
    SearchBarGuideRunnable(Launcher launcher) {
    }

    @Override
    public final void run() {
        new AddSearchBarNotifyPopwin().show();
        PreferenceUtil.putBoolean("key_searchbar_guide_show", false);
    }
}
