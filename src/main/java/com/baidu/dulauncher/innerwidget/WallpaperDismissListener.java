/*
 * Click handler that removes the widget's pending message 110 so it cannot fire after closing,
 * dismisses the popup, resets the widget and reports a fixed event id.
 */
package com.baidu.dulauncher.innerwidget;

import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;

final class WallpaperDismissListener implements View.OnClickListener {
    private WallpaperChangeWidget widget;

    WallpaperDismissListener(WallpaperChangeWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        widget.handler.removeMessages(110);
        widget.popupWindow.dismiss();
        widget.reset();
        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("080004", new String[0]);
    }
}
