/*
 * Click handler that closes the folder's moreMenu popup if it is showing; a click while it is
 * hidden does nothing.
 */
package com.baidu.launcher.i18n.folder;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
    private BdIntegrateFolder folder;

    DismissPopupClickListener(BdIntegrateFolder integrateFolder) {
        this.folder = integrateFolder;
    }

    @Override
    public final void onClick(View view) {
        if (this.folder.moreMenu.isShowing()) {
            this.folder.moreMenu.dismiss();
        }
    }
}
