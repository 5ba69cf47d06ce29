/*
 * Holds the common app and device fields sent to the server; they are filled from device info when
 * an instance is created. getPostBody serializes the object to JSON with Gson, passes those bytes
 * to CompressUtil.encryptRsaUrl with StatConfig.publicKeyTertiary, and sends the result as the
 * single form field _p. Gson uses the public field names as JSON keys, so renaming a field changes
 * what the server receives.
 */
package com.baidu.launcher.i18n.api;

import android.support.v4.app.v;

import com.baidu.util.CompressUtil;
import com.baidu.util.DeviceInfo;
import com.baidu.util.cache.StatConfig;
import com.duapps.dulauncher.INoProGuard;
import com.google.gson.Gson;

public class CommonParams implements INoProGuard {
    // product name
    public String pt = "dl";
    // country
    public String co = DeviceInfo.getCountry2().toUpperCase();
    // lang
    public String la = DeviceInfo.getLanguage2();
    // 安装渠道号
    public String cf = v.d();
    public String of = v.c();
    // 版本号
    public String av = DeviceInfo.getVersionName();
    // 系统版本号
    public String sv = DeviceInfo.getSystemVersionTag();
    public String pr = "";
    // uid
    public String uid = DeviceInfo.getUid();
    public static byte[] getPostBody(CommonParams request) {
        String data = "_p=" + CompressUtil.encryptRsaUrl(new Gson().toJson(request).getBytes(), StatConfig.publicKeyTertiary);
        return data.getBytes();
    }
}
