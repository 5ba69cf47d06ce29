/*
 * Click handler that asks the owning folder to show its sort menu, with no checks of its own.
 */
package com.baidu.launcher.i18n.folder;

import android.view.View;

final class FolderActionClickListener implements View.OnClickListener {
    private BdIntegrateFolder folder;

    FolderActionClickListener(BdIntegrateFolder integrateFolder) {
        this.folder = integrateFolder;
    }

    @Override
    public final void onClick(View view) {
        folder.showSortMenu();
    }
}
