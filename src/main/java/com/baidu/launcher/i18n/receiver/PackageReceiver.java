/*
 * Handles package broadcasts for apps other than this launcher, and only while it is not the
 * default home. Checks run in a fixed order: null intent, empty or own package, default-launcher
 * state, then the action, so only ACTION_PACKAGE_ADDED reaches the daily quota. If today's quota
 * of two is used up, it returns before forwarding. Otherwise it may call v.b() and update the
 * quota preferences, then hands the intent to PackageAddReceiver. Exceptions are printed and never
 * propagated.
 */
package com.baidu.launcher.i18n.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.v;
import android.text.TextUtils;

import com.baidu.dulauncher.setdefault.DefaultLauncherWizard;
import com.baidu.util.DeviceInfo;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.cache.ForegroundMonitor;
import com.duapps.ad.base.PackageAddReceiver;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
        	if (null == intent) {
        		return;
        	}
        	String packageName = intent.getDataString();
        	// ignore invalid intent & App it self
        	if (TextUtils.isEmpty(packageName) ||
        			DeviceInfo.getPackageName2().equals(packageName)) {
        		return;
        	}

        	if (DefaultLauncherWizard.isOwnLauncherDefault()) {
        	    return;
        	}

        	if (!TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
        	    return;
        	}

            // "ntf_package_t" holds the time of the last counted v.b() call, and "ntf_package_c"
            // holds how many calls were counted for the day of that stored time.
            long notifyTime = PreferenceUtil.getLong2("ntf_package_t");
            boolean sameDay = v.a(System.currentTimeMillis(), notifyTime);
            int notifyCount = PreferenceUtil.getInt2("ntf_package_c");
            // no quota left for today (2 times for each day)
            if (sameDay && notifyCount >= 2) {
                return;
            }

    		// v.b() runs only while the launcher is in the background and auto categorization is
    		// on; otherwise neither preference changes, so no quota is used.
    		if (!ForegroundMonitor.isAppForeground()
    				&& com.baidu.launcher.i18n.dusettings.SearchEngineSettings.isAutoCategorization()) {
        		v.b();

        		// save timestamp
                PreferenceUtil.putLong("ntf_package_t",
                                System.currentTimeMillis());
                // Example: a count of 1 on the same day becomes 2, and the check above then
                // returns early for the rest of that day; on a new day the count restarts at 1.
                if (sameDay) {
                    ++notifyCount;
                    PreferenceUtil.putInt("ntf_package_c", notifyCount);
                } else {
                    // reset count for today
                    PreferenceUtil.putInt("ntf_package_c", 1);
                }
            }

    		// Forwarding failures are caught here on their own, so they are printed without
    		// reaching the outer handler.
    		try {
    			new PackageAddReceiver().onReceive(context, intent);
    		}
    		catch (Exception e) {
    			e.printStackTrace();
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
