/*
 * Applies badge totals posted from any thread on the main thread by writing the folder icon's
 * count and refreshing its badge.
 */
package com.duapps.dulauncher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A folder icon's main-thread handler: message 200 carries the new sum of its apps' badge counts.
 */
final class CountHandler extends Handler {
    private final FolderIcon icon;

    CountHandler(FolderIcon icon, byte unused) {
        super(Looper.getMainLooper());
        this.icon = icon;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 200) {
            // obj must be an Integer; any other type throws ClassCastException here.
            icon.badgeCount = (Integer) msg.obj;
            icon.updateBadgeVisibility();
        }
    }
}
