/*
 * Entry points for the SDK. `init` stores the app license from manifest meta-data in private prefs
 * and creates the `AssetLoader`. `setEnvironment` switches logging and passes the environment on
 * to `AdStatsType` and `StatsStore`. `onPackageAdded` handles install broadcasts, reporting a
 * fresh install only when an ad click was recorded for that package. The singleton instance
 * initialises `StatsStore` once, when it is created.
 */
package com.daldato.common.dufamily.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.daldato.common.dufamily.DuLog;
import com.daldato.common.dufamily.core.activity.DuGroupMainActivity;
import com.daldato.common.dufamily.core.click.AdClickEvent;
import com.daldato.common.dufamily.stats.StatsStore;
import com.daldato.common.dufamily.stats.ToolStatsHelper;

import java.net.URI;

/**
 * A controller for DufFamily SDK
 */
public final class DuFamilyManager {
    private static boolean debugMode = false;
    private PrefsWriter listener = null;

    private static DuFamilyManager instance;

    /**
     * Initial dufamily dynamic configure
     *
     * @param context current context
     */
    public static void init(Context context) {
        // init dufamily license
        try {
            // Reads the "app_license" meta-data entry from the host app's application manifest.
            String license = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("app_license");

            if (TextUtils.isEmpty(license)) {
                // Only `NameNotFoundException` is caught below, so a missing or empty license
                // makes `init` throw before the `AssetLoader` is created.
                throw new IllegalArgumentException("license should not null");
            }

            SharedPreferences prefs = context.getSharedPreferences("_duf_prefs",
                    Context.MODE_PRIVATE);
            // `apply` writes the preference asynchronously.
            prefs.edit().putString("license", license).apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // create the asset loader
        AssetLoader.getInstance(context);
    }

    /**
     * Synchronized, so `StatsStore.init` runs only once, on the first call.
     */
    public static synchronized DuFamilyManager getInstance(Context context) {
        if (instance == null) {
            instance = new DuFamilyManager(context.getApplicationContext());
        }

        return instance;
    }

    private DuFamilyManager(Context context) {
        StatsStore.init(context);
    }

    /**
     * Set running environment
     *
     * @param env currents application environment
     */
    public static void setEnvironment(String env) {
        // Any other value, null included, leaves `debugMode` unchanged but is still forwarded to
        // `AdStatsType` and `StatsStore`; for example "staging" keeps the previous logging state.
        if ("prod".equals(env)) {
            debugMode = false;
        } else if ("dev".equals(env)) {
            debugMode = true;
        } else if ("test".equals(env)) {
            debugMode = true;
        }

        DuLog.setEnabled(debugMode);
        AdStatsType.setEnvironment(env);
        StatsStore.setEnvironment(env);
    }

    /**
     * A receiver for {@link android.content.Intent#ACTION_PACKAGE_ADDED}
     */
    public static void onPackageAdded(Context context, Intent intent) {
        if (context == null || intent == null) {
            if (DuLog.isEnabled()) {
                DuLog.debug("DuFamilyManager", "Params error.");
            }
            return;
        }
        String action = intent.getAction();
        if (!Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (DuLog.isEnabled()) {
                DuLog.debug("DuFamilyManager", "Not ACTION_PACKAGE_ADDED: " + action);
            }
            return;
        }
        // True means an already installed package was updated; only fresh installs are counted.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (DuLog.isEnabled()) {
            DuLog.debug("DuFamilyManager", "ACTION_PACKAGE_ADDED, replaceing? " + replacing);
        }

        if (!replacing) {
            String uri = intent.getDataString();
            // The intent data has the form "package:com.example.app", so the scheme-specific part
            // is the bare package name.
            String pkg = URI.create(uri).getSchemeSpecificPart();

            AdStatsType ast = AdStatsType.getInstance(context);
            AdClickEvent evt = ast.getClickEvent(pkg);
            // No recorded click event means the install did not come from one of these ads.
            if (evt == null) {
                if (DuLog.isEnabled()) {
                    DuLog.debug("DuFamilyManager", "Non-click item, skip.");
                }
                return;
            }

            ToolStatsHelper.reportThi(context, evt);
            if (DuGroupMainActivity.getInstance() != null) {
                DuGroupMainActivity.getInstance().onUrlClick(pkg);
            }
            // `getInstance` here creates the manager, and so initialises `StatsStore`, if it did
            // not exist yet.
            if (getInstance(context).listener != null) {
                getInstance(context).listener.clear(pkg);
            }
            // The click record is removed last, after reporting and notifying; a later reinstall
            // of the same package is reported only if it is clicked again.
            ast.remove(pkg);
        }
    }

    public final void clearListener(PrefsWriter pw) {
        listener = null;
    }
}
