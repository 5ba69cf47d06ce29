/*
 * Configures the shared tip popup with the all-apps title array, a title color attribute and a
 * popup background drawable.
 */
package com.baidu.launcher.i18n.allapps;

import com.baidu.launcher.i18n.widget.TipPopup;
import com.duapps.dulauncher.R;

public final class AllAppsWidget extends TipPopup {
    public AllAppsWidget() {
        super(
                R.array.workspace_menu_title_all,
                R.attr.allAppsPopupTitleColor,
                R.drawable.widget_popup_bg
        );
    }
}
