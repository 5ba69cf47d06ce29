/*
 * Applies the theme whose package comes in the "theme" extra. It sets the wallpaper from that
 * theme and stores the package as "theme_pkg", then sets PV upload type 10 if "themepv" is true.
 * Next it relaunches this launcher's own launch activity, sets "needShowGradeDialog" and kills its
 * own process, so every write must happen before killProcess.
 */
package com.baidu.launcher.i18n.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.dulauncher.grade.GradeManager;
import com.baidu.launcher.i18n.theme.ThemeManager;
import com.baidu.util.DeviceInfo;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.cache.PvAlarmScheduler;

public class ThemeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String pkgName = intent.getStringExtra("theme");
            ThemeManager.setWallpaperFromTheme(pkgName);
            ThemeManager.getInstance();
            PreferenceUtil.commitString(
                    "theme_pkg", pkgName);

            // Check if we should upload PV
            boolean needPv = intent.getBooleanExtra("themepv", false);
            if (needPv) {
                PvAlarmScheduler.getInstance().setUploadType(10);
            }

            Intent home = context.getPackageManager().getLaunchIntentForPackage(
                    DeviceInfo.getPackageName2());
            // CLEAR_TOP brings up the launch activity and clears the activities above it; if no
            // launch intent exists, the exception is caught here and the process is not killed.
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(home);
            GradeManager.getInstance(context);
            PreferenceUtil.putBoolean("needShowGradeDialog", true);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
