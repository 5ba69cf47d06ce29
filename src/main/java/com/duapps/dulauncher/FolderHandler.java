/*
 * Runs on the main looper and turns message 200 into a badge update; it ignores every other
 * message.
 */
package com.duapps.dulauncher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A group folder's main-thread handler: message 200 carries the new sum of its apps' badge counts.
 */
final class FolderHandler extends Handler {
    private final GroupFolder folder;

    FolderHandler(GroupFolder folder) {
        super(Looper.getMainLooper());
        this.folder = folder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 200) {
            // msg.obj must be an Integer: any other type throws ClassCastException, and null fails
            // when unboxed.
            folder.badgeCount = (Integer) msg.obj;
            folder.updateBadgeVisibility();
        }
    }
}
