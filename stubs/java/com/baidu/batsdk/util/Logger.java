// Stand-in for the crash-report SDK's logger (BatSDK, not served by any registry).
package com.baidu.batsdk.util;

import android.util.Log;

public final class Logger {

    private static final String TAG = "BatSDK";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
