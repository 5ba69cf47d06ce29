/*
 * Builds the recommendation list for the category view. With auto categorization off, the three
 * lists go to access$6000; with it on, they go to access$6100 along with a new list, ad-enabled
 * entries are stripped from that list and at most one is re-added at the end. The list is
 * delivered at once, or, when the kept entry's category page has no items yet, stored as
 * launcher.pendingRecommendList with message 7 queued 4000 ms later as a fallback.
 */
package com.duapps.dulauncher;

import android.os.Message;

import com.baidu.launcher.i18n.dusettings.SearchEngineSettings;
import com.baidu.launcher.i18n.folder.recommendapp.FolderRecommendData;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppManager;
import com.baidu.launcher.i18n.mobula.PidConfig;
import com.baidu.launcher.i18n.mobula.PidConfigManager;
import com.daldato.common.dufamily.stats.ToolStatsHelper;

import java.util.ArrayList;
import java.util.List;

final class RecommendAppTask implements Runnable {
    private Launcher launcher;
    private ArrayList list1;
    private ArrayList list2;
    private ArrayList list3;

    RecommendAppTask(Launcher launcher, ArrayList list1, ArrayList list2, ArrayList list3) {
        this.launcher = launcher;
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
    }

    @Override
    public final void run() {
        if (SearchEngineSettings.isAutoCategorization()) {
            List list = new ArrayList();
            Launcher.access$6100(launcher, list1, list2, list3, list);
            Launcher.access$8200(launcher, true);
            ToolStatsHelper toolStatsHelper = null;
            boolean suppressed = Launcher.access$3900(launcher);
            boolean found = false;
            if (!suppressed) {
                PidConfig pidConfig = PidConfigManager.getInstance().getPidConfig("1008");
                // Walking from the end keeps the unvisited lower indices in place when an entry is
                // removed; for example, [A cat 2, B cat 5, C cat 3] with bits 2 and 3 set and
                // isAdAllowed agreeing loses A and C, keeps C aside, and leaves [B].
                if (pidConfig != null) {
                    // Remove ad-enabled items, keeping the first one found (from the end) to re-add later
                    for (int i = list.size(); i > 0; i--) {
                        ToolStatsHelper candidate = (ToolStatsHelper) list.get(i - 1);
                        int item_id = candidate.getItem().categoryId;
                        if ((pidConfig.getA() & (1 << item_id)) <= 0
                                || !launcher.isAdAllowed(item_id, pidConfig, false)) {
                            candidate = toolStatsHelper;
                        } else {
                            list.remove(candidate);
                            // suppressed is always false inside this block, so only found decides;
                            // every later ad entry is dropped without being kept.
                            if (suppressed || !found) {
                                found = true;
                            } else {
                                candidate = toolStatsHelper;
                            }
                        }
                        toolStatsHelper = candidate;
                    }
                }
            }
            // With nothing kept, the stripped list is delivered directly.
            if (!found || toolStatsHelper == null) {
                Launcher.access$6200(launcher, list);
                return;
            }
            list.add(toolStatsHelper);
            int item_id2 = toolStatsHelper.getItem().categoryId;
            FolderRecommendData folderRecommendData = RecommendAppManager.getInstance()
                    .getOrLoadPage(launcher.handler, item_id2);
            // The kept entry goes last; delivery waits only when getOrLoadPage returns null or a
            // page with no items.
            if (folderRecommendData != null && folderRecommendData.items.size() > 0) {
                Launcher.access$6200(launcher, list);
                return;
            }
            Message obtainMessage = launcher.handler.obtainMessage(7);
            launcher.handler.sendMessageDelayed(obtainMessage, 4000L);
            launcher.pendingRecommendList = list;
            return;
        }
        Launcher.access$6000(launcher, list1, list2, list3);
    }
}
