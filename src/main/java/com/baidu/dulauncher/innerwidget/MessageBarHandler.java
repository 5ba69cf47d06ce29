/*
 * Handles the delayed hide message 1001 for a MessageBar on the main looper.
 */
package com.baidu.dulauncher.innerwidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baidu.launcher.i18n.mobula.AdContainer;

final class MessageBarHandler extends Handler {
    private MessageBar owner;

    MessageBarHandler(MessageBar owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                View view = owner.container.getChildAt(0);
                // Fades out only a child the bar added itself or an AdContainer. Any other view,
                // or an empty container, is left alone.
                if (view == owner.promptView || view == owner.messageView || view instanceof AdContainer) {
                    owner.fadeOut(view);
                }
                break;
        }
    }
}
