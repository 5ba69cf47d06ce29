/*
 * Keeps the apps content provider in step with package installs and removals, and tracks whether a
 * phone call is active. On a fresh install it looks the package up in AppDatabase, inserts a
 * provider row and broadcasts a refresh with type -1. If the new-app reminder is on and the
 * package is listed in the recommend.xml asset, it also opens AppLockConfirmActivity. On removal
 * it adjusts the stored page count, deletes the provider row and sends the same refresh. Installs
 * and removals that replace an existing package are ignored.
 */
package com.evsavel.duprivacylock.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.v;
import android.telephony.TelephonyManager;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.apps.AppDatabase;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.lock.AppLockConfirmActivity;

import java.io.InputStream;
import java.util.HashMap;

public final class PackageReceiver extends BroadcastReceiver {
    /**
     * Parsed from recommend.xml on the first install that reaches the reminder step, then reused
     * for the life of the process; if parsing fails it stays null, and the next install tries
     * again.
     */
    private static HashMap<String, Integer> recommendedApps = null;
    /**
     * Set by phone state broadcasts: true while ringing or off hook, and false when idle or when
     * the state extra is missing.
     */
    private static boolean inCall = false;

    public static boolean isInCall() {
        return inCall;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppDatabase appDb = new AppDatabase(context);
        String action = intent.getAction();
        if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)) {
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (!replacing) {
                // strip the "package:" prefix of the data URI
                final String packageName = intent.getDataString().substring(8);
                AppRecord record = appDb.getInstalledApp(packageName);
                // Nothing further happens when getInstalledApp finds no record for the package or
                // when getUnshownApps(0) returns an empty list.
                if (record == null || appDb.getUnshownApps(0).size() == 0) {
                    return;
                }

                ContentValues cv = v.a(record);
                context.getContentResolver().insert(BasePreferences.getAppsProviderUri(context), cv);

                Intent refreshIntent = new Intent(BasePreferences.getRefreshReceiverName(context));
                refreshIntent.putExtra("packageName", packageName);
                refreshIntent.putExtra("type", -1);
                context.sendBroadcast(refreshIntent);

                if (BasePreferences.isNewAppReminderEnabled(context)) {
                    DasManager.getInstance().increment(104504);
                    final String packetName = record.packageName;
                    final String appName = record.appName;
                    if (recommendedApps == null) {
                        try {
                            InputStream is = context.getAssets().open("recommend.xml");
                            recommendedApps = v.b(is);
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (recommendedApps != null && recommendedApps.containsKey(packetName)) {
                        Intent confirmIntent = new Intent();
                        confirmIntent.setClass(context, AppLockConfirmActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                        // activity.
                        confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        confirmIntent.putExtra("packetname", packetName);
                        confirmIntent.putExtra("appname", appName);
                        context.startActivity(confirmIntent);
                    }
                }
                return;
            }
        } else if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED)) {
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (!replacing) {
                // strip the "package:" prefix of the data URI
                final String packageName = intent.getDataString().substring(8);
                int pageCount = getPageCount(context, packageName);
                // The stored "appPageCount" is decremented only when the removed app's provider
                // row reports a page count of 0, and the result never goes below 0. For example, a
                // stored -2 becomes 0 and a stored 3 becomes 2. A missing row yields the default
                // of 1, which skips this step.
                if (pageCount == 0) {
                    String key = "appPageCount";
                    int handleCount = BasePreferences.getHomePageCount(context, key);
                    if (handleCount < 0){
                        handleCount = 0;
                    }
                    if (handleCount > 0){
                        handleCount -= 1;
                    }
                    BasePreferences.setHomePageCount(context, key, handleCount);
                }
                // The page count is read before this delete because getPageCount queries the same
                // row.
                context.getContentResolver().delete(BasePreferences.getAppsProviderUri(context), "packageName=?", new String[]{packageName});

                Intent refreshIntent = new Intent(BasePreferences.getRefreshReceiverName(context));
                refreshIntent.putExtra("packageName", packageName);
                refreshIntent.putExtra("type", -1);
                context.sendBroadcast(refreshIntent);
                return;
            }
        } else if (action.equalsIgnoreCase(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (extraState == null) {
                inCall = false;
            } else {
                inCall = extraState.equals(TelephonyManager.EXTRA_STATE_RINGING) || extraState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK);
            }

        }
    }

    /**
     * Returns the integer at column index 7 of the first provider row for the package. It returns
     * 1 when there is no row, when the cursor is null or when the query throws. The cursor is
     * closed on every path.
     */
    private static int getPageCount(Context context, final String packageName) {
        int pageCount = 1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BasePreferences.getAppsProviderUri(context), null, "packageName=?", new String[]{packageName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                pageCount = cursor.getInt(7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pageCount;
    }


}
