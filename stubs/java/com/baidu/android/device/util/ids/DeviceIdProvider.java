/* Stand-in: the Baidu device-id SDK is not served by any registry. */
package com.baidu.android.device.util.ids;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the device-id SDK's device id (com.baidu.android.device.util.ids): the Android id.
 */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
