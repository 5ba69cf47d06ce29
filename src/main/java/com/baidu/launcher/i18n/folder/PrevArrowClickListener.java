/*
 * A click handler holding a BdIntegrateFolder; on every click it reads the folder's current index
 * and asks it to show the previous index.
 */
package com.baidu.launcher.i18n.folder;

import android.view.View;

/**
 * Pages the folder pager one folder back; nothing happens on the first folder.
 */
final class PrevArrowClickListener implements View.OnClickListener {
    private BdIntegrateFolder folder;

    PrevArrowClickListener(BdIntegrateFolder integrateFolder) {
        this.folder = integrateFolder;
    }

    @Override
    public final void onClick(View view) {
        // At index 0 the test fails, so the index never goes below 0; from index 1 a click shows
        // folder 0.
        if (folder.currentIndex > 0) {
            folder.showFolderAt(folder.currentIndex - 1);
        }
    }
}
