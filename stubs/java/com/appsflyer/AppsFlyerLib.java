// Stand-in for the AppsFlyer attribution SDK, which no registry serves: it keeps the key and
// customer id it is given and tracks nothing.
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppsFlyerLib extends BroadcastReceiver {

    private static String appsFlyerKey;
    private static String customerUserId;

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public static String getCustomerUserId() {
        return customerUserId;
    }

    /** Nothing is sent. */
    public static void sendTracking(Context context) {
    }

    /** The referrer broadcast is accepted and nothing is sent. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
