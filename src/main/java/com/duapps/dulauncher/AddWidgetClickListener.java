/*
 * Handles the add-widget button by leaving edit mode, then either opening the in-app widget list
 * in custom layout mode or asking the system widget picker to fill a newly allocated widget id.
 */
package com.duapps.dulauncher;

import android.content.Intent;
import android.view.View;

import com.baidu.launcher.i18n.util.LayoutModeUtil;

import java.util.ArrayList;

final class AddWidgetClickListener implements View.OnClickListener {
    private Launcher launcher;

    AddWidgetClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        Launcher.access$7000(this.launcher);
        this.launcher.exitEditMode();
        // In custom mode no widget id is allocated, because the method returns before reaching the
        // picker.
        if (LayoutModeUtil.isCustomMode()) {
            this.launcher.showAppsCustomize(true, ContentType.Widgets, true);
            return;
        }
        int appWidgetId = this.launcher.appWidgetHost.allocateAppWidgetId();
        Intent pickIntent = new Intent("android.appwidget.action.APPWIDGET_PICK");
        pickIntent.putExtra("appWidgetId", appWidgetId);
        pickIntent.putParcelableArrayListExtra("customInfo", new ArrayList());
        pickIntent.putParcelableArrayListExtra("customExtras", new ArrayList());
        this.launcher.startActivityForResult(pickIntent, 9);
    }
}
