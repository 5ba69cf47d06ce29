// Stand-in for the device-id SDK (com.baidu.android.device), which no registry serves: the raw
// uid is an MD5 of the device's Android id and package, stable for the device, in the SDK's
// "<uid>|<source>" form (callers keep the part before the bar).
package com.baidu.android.device.uid;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public final class DelayedRunner {

    private DelayedRunner() {
    }

    public static String getRawUid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String seed = (androidId == null ? "" : androidId) + "|" + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString() + "|md5";
        } catch (Exception e) {
            return "";
        }
    }
}
