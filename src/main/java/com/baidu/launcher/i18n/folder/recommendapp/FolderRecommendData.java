/*
 * Keeps two lists for one category. allItems is filled once from the fetched page and is not
 * changed here, while items starts as a copy and is replaced by rebuildItems. Because a rebuild
 * always starts from allItems, an app that was filtered out comes back once it is uninstalled.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import com.baidu.util.ClipboardUtil;
import com.duapps.dulauncher.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One category's page of recommended apps as the server sent it (allItems), and the items that
 * are shown (items).
 */
public final class FolderRecommendData {
    public final int category;
    final List<RecommendAppItem> allItems = new ArrayList<RecommendAppItem>();
    public List<RecommendAppItem> items = new ArrayList<RecommendAppItem>();

    public FolderRecommendData(int category, List<RecommendAppItem> fetched) {
        this.category = category;
        allItems.addAll(fetched);
        items.addAll(fetched);
    }

    /**
     * Refills items from the page; with skipInstalled, apps installed since the page came are
     * left out.
     */
    public final void rebuildItems(boolean skipInstalled) {
        List<RecommendAppItem> rebuilt = new ArrayList<RecommendAppItem>();
        for (RecommendAppItem item : allItems) {
            // With skipInstalled false, every item is kept and no install check is made.
            if (!skipInstalled || !ClipboardUtil.isAppInstalled(LauncherApplication.getAppContext(),
                    item.getPackageName())) {
                rebuilt.add(item);
            }
        }
        // A new list replaces items instead of the old one being cleared and refilled, so a caller
        // still holding the old list sees it unchanged.
        items = rebuilt;
    }
}
