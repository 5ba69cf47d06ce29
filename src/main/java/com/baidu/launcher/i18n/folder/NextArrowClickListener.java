/*
 * A click handler holding a BdIntegrateFolder; on every click it reads the folder's current index
 * and count and asks it to show the next index.
 */
package com.baidu.launcher.i18n.folder;

import android.view.View;

/**
 * Pages the folder pager one folder on; nothing happens on the last folder.
 */
final class NextArrowClickListener implements View.OnClickListener {
    private BdIntegrateFolder folder;

    NextArrowClickListener(BdIntegrateFolder integrateFolder) {
        this.folder = integrateFolder;
    }

    @Override
    public final void onClick(View view) {
        // With 3 folders, index 2 is the last: 2 < 2 fails and the click does nothing.
        if (folder.currentIndex < folder.folderCount - 1) {
            folder.showFolderAt(folder.currentIndex + 1);
        }
    }
}
