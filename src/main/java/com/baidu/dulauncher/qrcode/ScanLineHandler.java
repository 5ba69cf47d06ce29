/*
 * On message 1 it posts message 1 again to the view's handler 200 ms later, then increments
 * frameCount and invalidates the view. This makes a repeating tick with no stop condition here;
 * other codes are ignored.
 */
package com.baidu.dulauncher.qrcode;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that drives the scan line animation
 *
 */
final class ScanLineHandler extends Handler {

    private ScanLineView view;

    ScanLineHandler(final ScanLineView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            view.handler.sendMessageDelayed(view.handler.obtainMessage(1), 200);
            view.frameCount++;
            view.invalidate();
            break;
        default:
            break;
        }
    }

}
