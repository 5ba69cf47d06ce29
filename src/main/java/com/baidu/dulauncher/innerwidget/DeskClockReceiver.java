package com.baidu.dulauncher.innerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeskClockReceiver extends BroadcastReceiver {
    private DeskClockWidget widget;

    /**
     * default constructor
     * @param deskClockWidget
     */
    DeskClockReceiver(DeskClockWidget deskClockWidget) {
        super();
        this.widget = deskClockWidget;
    }

    /**
     * receive the broadcast
     * @param context the context
     * @param intent the intent
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent is not inspected, so every broadcast this receiver gets refreshes time and
        // date.
        widget.updateTimeAndDate();
    }
}
