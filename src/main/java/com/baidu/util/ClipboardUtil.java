/*
 * Static helpers for launcher UI and device queries. They convert dp to pixels with a cached
 * display density, show and hide the soft keyboard, and open store pages, URLs and a browser
 * search. They also read battery capacity, network state, install times, status bar height,
 * storage state and the clipboard. Most launch helpers catch and print exceptions instead of
 * throwing, so a caller gets a false, zero or -1 result rather than an exception.
 */
package com.baidu.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.launcher.i18n.search.SearchBrowserActivity;
import com.duapps.dulauncher.LauncherApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class ClipboardUtil {

    /**
     * Display density cached by getDensity; 0 means it has not been read yet.
     */
    private static float density = 0f;

    /**
     * Rounds half up for positive values: with density 2.625, 10 dp gives 26.25 + 0.5 = 26.75,
     * which casts to 26.
     */
    public static int dpToPx(Context context, int dp) {
        float density = getDensity(context);
        float dpF = dp * density;
        return (int) (dpF + 0.5f);
    }

    public static int dpFloatToPx(Context context, float dp) {
        float density = getDensity(context);
        float dpF = dp * density;
        return (int) (dpF + 0.5f);
    }

    /**
     * Reads the default display's metrics through the first context given and keeps the value, so
     * later calls reuse it whatever context they pass.
     */
    private static float getDensity(Context context) {
        if (density == 0) {
            final DisplayMetrics dm = new DisplayMetrics();
            final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            density = dm.density;
        }
        return density;
    }

    public static void showSoftInput(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // toggleSoftInput flips the current keyboard state; view is only checked for null
                // and is not passed on.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static boolean hideSoftInput(Context context, View view) {
        boolean hidden = false;
        if (context != null && view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only asks to hide while the input method is active; returns false for a null context
            // or view, a missing manager, or a request that changed nothing.
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                hidden = inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return hidden;
    }

    /**
     * Tries the store app first and opens the store web page only if that launch fails, passing
     * this app's package name as the referrer.
     */
    public static void openPlayStore(Context context, String pacakge) {
        if (!openMarketApp(context, pacakge)) {
            try {
                final String url = "https://play.google.com/store/apps/details?id=" + pacakge
                        + "&referrer=" + LauncherApplication.getAppContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Targets the store app's activity explicitly; any failure, such as that app being absent, is
     * swallowed and reported as false.
     */
    public static boolean openMarketApp(Context context, String pacakge) {
        boolean launch = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + pacakge));
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
            context.startActivity(intent);
            launch = true;
        } catch (Exception e) {
        }
        return launch;
    }

    /**
     * When the store app has no launch intent, setFlags on the null intent throws, and the catch
     * falls back to the store web page.
     */
    public static void openGooglePlay(Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openUrl(context, "https://play.google.com/store/apps");
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            // A null or empty url does nothing and logs nothing.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when bit 0x40000 is set: flags 0x40001 give true, 0x1 gives false.
     */
    public static boolean hasFlag(int flags) {
        return (flags & 0x40000) != 0;
    }

    public static double getBatteryCapacity(Context context) {
        double batteryCapacity = 0;
        try {
            // Builds the platform's internal PowerProfile by reflection and reads its
            // "battery.capacity" average power; any reflection failure leaves the result at 0.
            Object mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
            batteryCapacity = (Double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryCapacity;
    }

    /**
     * Returns the span between the earliest and latest first-install times of all packages: times
     * 100, 500 and 300 sort to 100, 300, 500 and give 400. Stays -1 with fewer than two packages,
     * on an exception, or after an OutOfMemoryError, which only triggers a garbage collection.
     */
    public static long getAppInstallSpan(Context context) {
        long alphaLong = -1L;
        try {
            List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            List<Long> portlist = new ArrayList<Long>();
            for (PackageInfo item : apps) {
                portlist.add(item.firstInstallTime);
            }
            Collections.sort(portlist);
            if (!portlist.isEmpty() && portlist.size() > 1) {
                alphaLong = Math.abs(portlist.get(0) - portlist.get(portlist.size() - 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return alphaLong;
    }

    /**
     * False when there is no active network, it is not connected, or the lookup throws.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getStatusBarHeight(Activity activity) {
        int height = 0;
        try {
            Rect rect = new Rect();
            // Takes the top of the window's visible frame as the status bar height; if that
            // throws, falls back to 24 dp, e.g. 72 px at density 3.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            height = rect.top;
        } catch (Exception e) {
            height = (int) (24 * activity.getResources().getDisplayMetrics().density);
        }
        return height;
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg))
            return false;

        PackageManager pm = context.getPackageManager();

        if (pm == null)
            return false;

        // Detects packages by their launch intent, so an installed package without a launchable
        // activity counts as not installed.
        Intent intent = pm.getLaunchIntentForPackage(pkg);

        if (intent == null)
            return false;

        return true;
    }

    public static boolean isSdCardMounted() {
        // Any state other than fully mounted, including read-only, gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Compares the two timestamps as year-month-day strings in the default time zone, so 23:59 and
     * 00:01 of the next day differ.
     */
    public static boolean isSameDay(long x, long y) {
        return formatDate(x, "yyyy-M-d").equals(formatDate(y, "yyyy-M-d"));
    }

    private static String formatDate(long date, String format) {
        // A new formatter per call avoids sharing SimpleDateFormat state between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date currentDate = new Date();
        currentDate.setTime(date);
        return formatter.format(currentDate);
    }

    public static void showToast(Context context, String value) {
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
    }

    public static CharSequence getClipboardText(Context context) {
        final ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when there is no primary clip or it has no items; otherwise only the first
        // item is coerced to text.
        if (clipboard.hasPrimaryClip()) {
            final ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                final ClipData.Item item = clipData.getItemAt(0);
                return item.coerceToText(context);
            }
        }
        return null;
    }

    /**
     * With the browser package installed, keyWord is parsed as a URI and viewed in that app, and
     * the method returns true. Otherwise keyWord goes as the "keyWord" extra to
     * SearchBrowserActivity, and the method returns false even when that activity starts.
     */
    public static boolean openInBrowser(Context context, String keyWord) {
        boolean ret = false;

        try {
            if (isAppInstalled(context, "com.baidu.browser.inter")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(keyWord));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.baidu.browser.inter");
                context.startActivity(intent);

                ret = true;
            } else {
                Intent intent = new Intent(context, SearchBrowserActivity.class);
                intent.putExtra("keyWord", keyWord);
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }
}
