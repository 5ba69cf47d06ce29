/*
 * Static helpers that read device and app facts as strings, apart from the version code, for
 * RequestParams. Screen size and density come from the display metrics, model and maker from
 * Build, package version from PackageManager, and operator, locale and connection type from the
 * system services. Every value is read fresh on each call, and nothing is cached. A failure gives
 * a fallback value rather than an exception: 0 or "" for the version, "" for the operator, "none"
 * for the network.
 */
package com.daldato.common.dufamily.core.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device and app facts that RequestParams sends: screen, model, versions, operator, locale
 * and network type.
 */
final class DelayedRunner {

    private DelayedRunner() {
    }

    /**
     * Taken from the current display metrics, so height and width swap when the screen turns.
     */
    static String getScreenHeight(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
    }

    static String getScreenWidth(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * densityDpi is the density bucket, e.g. 480 on an xxhdpi screen.
     */
    static String getDpi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return String.valueOf(metrics.densityDpi);
    }

    static String getModel() {
        return Build.MODEL;
    }

    static String getVendor() {
        return Build.MANUFACTURER;
    }

    /**
     * The API level as a string, e.g. "19".
     */
    static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Any failure, including a missing package, gives null, which the two callers turn into their
     * defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A null versionName also gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The SIM operator's MCC+MNC, or "" without one. */
    static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives "" when no operator is known; a null manager or a null result also
        // gives "".
        return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
    }

    static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Falls back to the JVM default locale; toString gives forms such as en_US.
        return locale == null ? Locale.getDefault().toString() : locale.toString();
    }

    /** "wifi", "mobile" or "none". */
    static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
