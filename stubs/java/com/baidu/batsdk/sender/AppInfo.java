// Stand-in for the crash-report SDK's app description (BatSDK, not served by any registry).
package com.baidu.batsdk.sender;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.baidu.batsdk.BatSDK;

import org.json.JSONException;
import org.json.JSONObject;

final class AppInfo {

    private AppInfo() {
    }

    static String getUserAgent() {
        return "BatSDK (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** The sync note: app key, package, version, uid and device. */
    static String getSyncJson(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appkey", BatSDK.getAppKey());
        json.put("package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("version", info.versionName);
        } catch (Exception e) {
            json.put("version", "");
        }
        json.put("uid", BatSDK.getUid());
        json.put("os", Build.VERSION.RELEASE);
        json.put("model", Build.MODEL);
        return json.toString();
    }
}
