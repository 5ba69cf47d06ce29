package com.baidu.launcher.i18n.compat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Looks up launcher activities for a user profile.
 */
public final class AppRecordQuery {
    private static AppRecordQuery instance;
    private final PackageManager packageManager;

    private AppRecordQuery(Context context) {
        packageManager = context.getPackageManager();
    }

    public static synchronized AppRecordQuery getInstance(Context context) {
        if (instance == null) {
            instance = new AppRecordQuery(context.getApplicationContext());
        }
        return instance;
    }

    public static AppRecordQuery from(Context context) {
        return getInstance(context);
    }

    /** The activity that the intent starts for the user, or null when none is installed. */
    public ResolveInfo resolveActivity(Intent intent, AppUserHandle user) {
        return packageManager.resolveActivity(intent, 0);
    }
}
