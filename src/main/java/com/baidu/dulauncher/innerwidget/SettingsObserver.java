/*
 * Bridges a ContentObserver callback to DeskSwitchWidget.updateMobileDataState. The callback runs
 * on the given handler, or on a binder thread when that handler is null.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/** Watches the mobile-data setting and redraws the data switch when it changes. */
final class SettingsObserver extends ContentObserver {
    private final DeskSwitchWidget widget;

    SettingsObserver(DeskSwitchWidget widget, Context context, Handler handler) {
        super(handler);
        this.widget = widget;
    }

    @Override
    public void onChange(boolean selfChange) {
        widget.updateMobileDataState();
    }
}
