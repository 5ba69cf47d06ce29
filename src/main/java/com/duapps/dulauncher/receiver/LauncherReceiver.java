/*
 * Reacts to four broadcasts: a theme-apply request, package installs, package removals and a
 * periodic state-report event. Theme changes go through the running Launcher when
 * Launcher.instance is set. Otherwise ThemeManager applies the theme, and the resulting package is
 * saved under CURRENT_THEME_PKG. Removing the current theme's package switches back to the
 * launcher's own package. The state report runs at most once per 24 hours and sends four yes/no
 * flags, one of which comes from querying the favorites table through LauncherProvider's uri.
 */
package com.duapps.dulauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherProvider;

import org.json.JSONException;
import org.json.JSONObject;

import com.duapps.dulauncher.DebugConfig;
import unnamed.DeviceUtils;
import unnamed.EventTracker;
import com.baidu.launcher.i18n.theme.ThemeManager;
import unnamed.WindowHelper;
import unnamed.PreferenceStore;
import com.baidu.util.PackageUtils;
import com.baidu.util.ToastHelper;
import unnamed.AdTracker;

public class LauncherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.duapps.dxhome.APPLY_THEME".equals(action)) {
            Bundle bundle = intent.getExtras();
            String host = bundle.getString("host_pkg");

            if (DebugConfig.DEBUG) {
                Log.i("ElegantLauncherReceiver", "host = " + host);
            }
            // Requests aimed at another host, or carrying no host_pkg, are ignored. getExtras is
            // read without a null check, so this action needs extras to be present.
            if ((host == null) || (!host.equals(context.getPackageName()))) {
                return;
            }

            String packageName = bundle.getString("packageName");
            if (DebugConfig.DEBUG) {
                Log.i("ElegantLauncherReceiver", "theme packageName = " + packageName);
            }

            // No theme package means the launcher's own package, the same one used when a removed
            // theme is reverted.
            if (packageName == null) {
                packageName = "com.duapps.dulauncher";
            }
            // A running Launcher applies the theme itself; without one, ThemeManager applies it
            // and the current theme package is stored.
            if (Launcher.instance != null) {
                Launcher.instance.setThemePackage(packageName);
            } else {
                ThemeManager.applyTheme(packageName);
                PreferenceStore.putString("CURRENT_THEME_PKG", ThemeManager.getCurrentThemePackage(), true);
            }
        } else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
            // The watched-package check runs only on API level 10 and up, while the ad tracker
            // hears of every install.
            if (Build.VERSION.SDK_INT >= 10) {
                // For package broadcasts, the scheme-specific part of the data uri is the package
                // name.
                String packageName = intent.getData().getSchemeSpecificPart();
                if (WindowHelper.isWatchedPackage(packageName, context)) {
                    WindowHelper.onWatchedPackageAdded(packageName, context);
                }
            }
            AdTracker.onPackageAdded(context, intent);
        } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
            ToastHelper.checkUninstallFeedback();
            String packageName = intent.getData().getSchemeSpecificPart();
            // EXTRA_REPLACING is true when the removal is part of an update, and the theme is kept
            // then; a null or empty name is also ignored.
            if ((packageName != null) && (packageName.length() != 0) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                if (packageName.equals(ThemeManager.getCurrentThemePackage())) {
                    Launcher launcher = Launcher.instance;
                    if (launcher != null) {
                        launcher.setThemePackage("com.duapps.dulauncher");
                    } else {
                        ThemeManager.applyTheme("com.duapps.dulauncher");
                        PreferenceStore.putString("CURRENT_THEME_PKG", ThemeManager.getCurrentThemePackage(), true);
                    }
                }
            }
        } else if ("daldato.intent.action.ACTION_STATE_REPORT".equals(action)) {
            if (DebugConfig.LOGGABLE) {
                Log.i("ElegantLauncherReceiver", " state report event triggered!!");
            }
            long lastreport = PreferenceStore.getLong("pref_report_state_event", 0L);
            // 86400000 ms is 24 hours. The stored time defaults to 0, so the first event always
            // reports, and later events within a day are dropped. The time is saved only after
            // reporting.
            if (System.currentTimeMillis() - lastreport > 86400000L) {
                if (Launcher.instance != null) {
                    Launcher.instance.reportFeatureState();
                }
                reportLauncherState(context);
                PreferenceStore.putLong("pref_report_state_event", System.currentTimeMillis());
            }
        }
    }

    public void reportLauncherState(Context context) {
        JSONObject publicParams = new JSONObject();
        boolean hasToolboxEntrance = hasToolboxShortcut(context);

        ComponentName defaultLauncher = DeviceUtils.getDefaultLauncher(context);
        String packageName = "com.duapps.dulauncher";
        // The launcher counts as default only when the system's default home component belongs to
        // its own package; a null result counts as not default.
        boolean isDefaultLauncher = (defaultLauncher != null) && (packageName.equals(defaultLauncher.getPackageName()));
        boolean isShowBatteryBar = PackageUtils.isAppInstalled(context, "com.daldato.dxbs");

        boolean isShowBoost = PackageUtils.isAppInstalled(context, "com.daldato.optimizer.duplay");

        // Pending events are flushed before the new state event is tracked.
        EventTracker.getInstance(context).flush();
        try {
            publicParams.put("du_launcher_default", isDefaultLauncher);
            publicParams.put("du_launcher_battery", isShowBatteryBar);
            publicParams.put("du_launcher_booster", isShowBoost);
            publicParams.put("du_launcher_toolbox", hasToolboxEntrance);
            EventTracker.getInstance(context).track("du_launcher_state", publicParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean hasToolboxShortcut(Context context) {
        String intentStr = "com.duapps.dulauncher/.toolbox.ToolboxMainActivity";
        boolean has_shortcut = false;
        Cursor shortcut = null;
        try {
            // LIKE with % on both sides matches any stored intent that contains the toolbox
            // component string; a single matching row is enough.
            shortcut = context.getContentResolver().query(LauncherProvider.FAVORITES_URI, new String[]{"intent"}, "intent like ?", new String[]{"%" + intentStr + "%"}, null);
            if ((shortcut != null) && (shortcut.getCount() > 0)) {
                has_shortcut = true;
            }
        } catch (Exception e) {
            if (DebugConfig.LOGGABLE) {
                Log.i("ElegantLauncherReceiver", e.getMessage());
            }
        } finally {
            if (shortcut != null) {
                shortcut.close();
            }

        }

        return has_shortcut;
    }
}
