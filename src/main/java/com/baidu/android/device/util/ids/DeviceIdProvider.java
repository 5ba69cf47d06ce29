package com.baidu.android.device.util.ids;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's identifier: its ANDROID_ID.
 */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
