/*
 * Keeps BdIntegrateFolder in step with its pager. When a page is selected, the previous page's
 * Folder view is closed and reset, and currentIndex and currentFolder advance. The new page's
 * Folder then becomes the launcher's open folder, is rebound or has pending changes applied, and
 * is opened and laid out again. Scroll progress is forwarded to the page indicator for its
 * animation.
 */
package com.baidu.launcher.i18n.folder;

import android.support.v4.view.ViewPager;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Folder;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.Launcher;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private BdIntegrateFolder folder;

    PageChangeListener(BdIntegrateFolder integrateFolder) {
        this.folder = integrateFolder;
    }

    @Override
    public final void onPageSelected(int i) {
        // currentIndex still names the previously selected page here, so it must be read before
        // being overwritten below.
        Folder folder2 = this.folder.getFolderAt(this.folder.currentIndex);
        if (folder2 != null) {
            Launcher.getInstance().removeOpenFolder(folder2);
            folder2.onClose();
            folder2.clearLayout();
            folder2.resetState();
        }
        this.folder.currentIndex = i;
        this.folder.currentFolder = (FolderInfo) this.folder.folders.get(this.folder.currentIndex);

        if (this.folder.currentFolder.type == Launcher.ITEM_TYPE_FOLDER) {
            Launcher.getInstance();
            if (Launcher.isRecommendEnabled()) {
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("250001", new String[0]);
            }
        }
        this.folder.updateEmptyState(true);
        Folder folder3 = this.folder.getFolderAt(this.folder.currentIndex);
        Launcher.getInstance().setOpenFolder(folder3);
        // On the first load only an event is sent; later selections animate the switch instead.
        if (this.folder.firstLoad) {
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("120002", new String[0]);
        } else {
            this.folder.animateFolderSwitch(true);
        }

        // Each following step is skipped when getFolderAt gave null.
        if (folder3 != null && Folder.shouldRefresh(folder3)) {
            folder3.bind(folder3.getInfo());
        }
        if (folder3 != null && folder3.accepts(folder3.getInfo())) {
            if (folder3.hasPendingChanges()) {
                folder3.applyPendingChanges();
            }
            folder3.onOpen();
            folder3.requestFocus();
        }

        if (folder3 != null) {
            Folder.clearCache();
        }
        if (folder3 != null) {
            folder3.relayout();
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // Passes position and fraction straight through, so the indicator's titles move with the
        // finger.
        this.folder.pageIndicator.updateScroll(i, f);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }
}
