// Stand-in for the crash-report SDK's network check (BatSDK, not served by any registry).
package com.baidu.batsdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.batsdk.BatSDK;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** "WIFI", "MOBILE", "NONE" (not connected) or "UNKNOWN" (no context or other type). */
    public static String getNetworkType() {
        Context context = BatSDK.getContext();
        if (context == null) {
            return "UNKNOWN";
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        return "UNKNOWN";
    }
}
