/*
 * Drives the battery optimize sequence in two messages. Message 100 kills background apps and
 * shows the count; message 101, posted 600 ms later, shows the final result.
 */
package com.baidu.launcher.i18n.battery;

import android.os.Handler;
import android.os.Message;

/**
 * battery界面的handler
 */
final class BdBatteryMainHandler extends Handler {
    private BdBatteryMainActivity mActivity;

    private BdBatteryMainHandler(BdBatteryMainActivity bdBatteryMainActivity) {
        mActivity = bdBatteryMainActivity;
    }

    BdBatteryMainHandler(BdBatteryMainActivity bdBatteryMainActivity, byte b) {
        this(bdBatteryMainActivity);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                int totalProc = msg.arg1;
                // arg1 carries the process total. While charging, or with zero processes, nothing
                // is killed and the result is shown as 0, 0. Otherwise the killed count travels to
                // message 101 in arg2.
                if (!mActivity.charging && totalProc != 0) {
                    int killProc = mActivity.killBackgroundApps(totalProc);
                    mActivity.showKilledCount(killProc);
                    mActivity.handler.sendMessageDelayed(
                            mActivity.handler.obtainMessage(101, totalProc, killProc), 600);
                } else {
                    mActivity.showOptimizeResult(0, 0);
                }
                break;
            case 101:
                totalProc = msg.arg1;
                int kProcess = msg.arg2;
                mActivity.showOptimizeResult(totalProc, kProcess);
                break;
            default:
                break;
        }
    }
}
