/*
 * A singleton over the application's PackageManager that turns intents into ActivityRecords.
 * resolveActivity handles one intent, query lists the main launcher activities of one package or
 * of all packages, and queryByUser turns query's records into AppEntry objects. The user passed in
 * is only attached to the results; the package manager lookups do not take it.
 */
package com.baidu.launcher.i18n.compat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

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
            // The application context keeps the cached PackageManager from tying the singleton to
            // an activity.
            instance = new AppRecordQuery(context.getApplicationContext());
        }
        return instance;
    }

    public static AppRecordQuery from(Context context) {
        return getInstance(context);
    }

    /** The activity that the intent starts for the user, or null when none is installed. */
    public ActivityRecord resolveActivity(Intent intent, AppUserHandle user) {
        // A null result or one without activityInfo both give null, so a record is made only when
        // an activity was found.
        ResolveInfo ri = packageManager.resolveActivity(intent, 0);
        return ri == null || ri.activityInfo == null ? null : new ActivityRecord(ri, packageManager, user);
    }

    /** The launcher activities of packageName (of all packages when null) for the user. */
    public List<ActivityRecord> query(String packageName, AppUserHandle user) {
        // MAIN plus LAUNCHER matches the activities an app shows in a launcher.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (packageName != null) {
            // setPackage limits the match to one package; without it the query covers every
            // installed app.
            main.setPackage(packageName);
        }
        List<ActivityRecord> result = new ArrayList<ActivityRecord>();
        // Records follow the package manager's order, and an empty list comes back when nothing
        // matches.
        for (ResolveInfo ri : packageManager.queryIntentActivities(main, 0)) {
            result.add(new ActivityRecord(ri, packageManager, user));
        }
        return result;
    }

    /** The launcher activities of packageName (of all packages when null) for the user, as entries. */
    public List<com.duapps.dulauncher.AppEntry> queryByUser(String packageName, AppUserHandle user) {
        List<com.duapps.dulauncher.AppEntry> result = new ArrayList<com.duapps.dulauncher.AppEntry>();
        for (ActivityRecord record : query(packageName, user)) {
            com.duapps.dulauncher.AppEntry entry = new com.duapps.dulauncher.AppEntry();
            entry.componentName = record.getComponentName();
            // The label is loaded now, so each entry holds the label current at query time.
            entry.title = record.getLabel();
            // A null user leaves entry.user null instead of throwing.
            entry.user = user == null ? null : user.getUser();
            result.add(entry);
        }
        return result;
    }
}
