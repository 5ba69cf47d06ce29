/*
 * Stores the launcher's layout in SQLite and serves it as a content provider. query, insert,
 * bulkInsert, update and delete each turn the uri and any selection into a table and where clause
 * through UriQuery, then run it on the single DatabaseHelper created in onCreate, so no call works
 * before onCreate. Writes that change rows notify observers of the uri unless the uri carries a
 * notify value other than true. loadDefaultFavorites fills a fresh database: it places the dock
 * apps first and then the page rows read from resource arrays. All of these steps share one list
 * of added package+class keys, so no app is placed twice.
 */
package com.duapps.dulauncher;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.duapps.dulauncher.R;
import com.duapps.dulauncher.Launcher;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.baidu.launcher.i18n.hotseat.HotseatAppManager;
import com.duapps.dulauncher.DebugConfig;
import unnamed.DatabaseHelper;
import unnamed.UriQuery;
import unnamed.FlingHelper;

public class LauncherProvider extends ContentProvider {
    private static int sCount = 0;

    /**
     * Content URI of the favorites table.
     */
    public final static Uri FAVORITES_URI = Uri.parse("content://com.duapps.dulauncher.settings/favorites");

    /**
     * The authority part of FAVORITES_URI and APP_WIDGET_RESET_URI.
     */
    public static final String AUTHORITY = "com.duapps.dulauncher.settings";

    /** The favorites table's uri under the name the home activity uses. */
    public static final Uri CONTENT_URI = FAVORITES_URI;

    /**
     * Content URI for resetting app widgets.
     */
    public final static Uri APP_WIDGET_RESET_URI = Uri.parse("content://com.duapps.dulauncher.settings/appWidgetReset");

    /**
     * Set in onCreate and used by every method; several methods cast it to DatabaseHelper, so it
     * must stay one.
     */
    private SQLiteOpenHelper mOpenHelper;

    public static void loadDefaultFavorites(Context context, SQLiteDatabase db) {
        addDefaultFavorites(context, db);
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    public DatabaseHelper getDbHelper() {
        return (DatabaseHelper) mOpenHelper;
    }

    /** A new row id of the favorites table, above every id it holds. */
    public long generateId() {
        return ((DatabaseHelper) mOpenHelper).generateId();
    }

    /** Stores one of the launcher's own widgets (itemType 2002, its kind in appWidgetId) on the home screen. */
    public long addSpecialItem(long screen, int cellX, int cellY, int spanX, int spanY, int type) {
        ContentValues values = new ContentValues();
        // _id comes from generateId; the value returned is insert's row id, or -1 if SQLite
        // rejects the row.
        values.put("_id", generateId());
        values.put("itemType", 2002);
        values.put("appWidgetId", type);
        // -100 is the container this class gives page items; addDockApps uses -101 for the dock.
        values.put("container", -100);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        return mOpenHelper.getWritableDatabase().insert("favorites", null, values);
    }

    public void saveItem(ItemInfo item) {
        ContentValues values = new ContentValues();
        item.writeToValues(values);
        // A negative id marks an item that is not stored yet. It gets a fresh id and the item
        // object keeps it, so a later save reuses that id.
        if (item.id < 0) {
            item.id = generateId();
        }
        // Put after writeToValues so this id replaces any _id that call wrote.
        values.put("_id", item.id);
        mOpenHelper.getWritableDatabase().insert("favorites", null, values);
    }

    /** Inserts rows into the favorites table in one transaction. */
    public int bulkInsert(ContentValues[] rows) {
        return bulkInsert(FAVORITES_URI, rows);
    }

    /** Makes sure the pages table has at least count pages. */
    public void ensureScreenCount(int count) {
        DatabaseHelper helper = (DatabaseHelper) mOpenHelper;
        // Asks for ids 0 to count-1 one by one; a count of 0 or less does nothing.
        for (int id = 0; id < count; id++) {
            helper.addScreenRow(id);
        }
    }

    /** Stores the title of category type, for the folders of that category. */
    public void saveGroupTitle(String title, int type) {
        ContentValues values = new ContentValues();
        // The category type itself is the row key, and CONFLICT_REPLACE makes a second save for
        // the same type overwrite the old title instead of failing.
        values.put("_id", type);
        values.put("title", title);
        mOpenHelper.getWritableDatabase().insertWithOnConflict("groupTitles", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public String getType(Uri uri) {
        UriQuery q = new UriQuery(uri, null, null);
        // A uri that resolves with no where clause names the whole table (dir type); one that
        // yields a where clause names a single row (item type).
        return TextUtils.isEmpty(q.where) ? "vnd.android.cursor.dir/" + q.table : "vnd.android.cursor.item/" + q.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        UriQuery q = new UriQuery(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(q.table);
        // Reads also go through the writable database, which opens or creates it on first use.
        Cursor result = qb.query(mOpenHelper.getWritableDatabase(), projection, q.where, q.args, null, null, sortOrder);
        // Registering the request uri lets this cursor hear the notifyChange calls that the write
        // methods make for the same uri.
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri result = null;
        UriQuery q = new UriQuery(uri);
        long rowId = mOpenHelper.getWritableDatabase().insert(q.table, null, contentValues);
        // SQLiteDatabase.insert gives -1 on failure; then null is returned and no one is notified.
        // Otherwise the new row's uri is returned and notified.
        if (rowId > 0) {
            result = ContentUris.withAppendedId(uri, rowId);
            notifyChange(result);
        }
        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] contentValueses) {
        int numValues = 0;
        UriQuery q = new UriQuery(uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // All rows go in one transaction. If any insert fails, the method returns 0 (numValues is
        // never raised) before setTransactionSuccessful, so endTransaction rolls every row back
        // and no change is notified.
        db.beginTransaction();
        try {
            int len = contentValueses.length;
            for (int i = 0; i < len; i++) {
                if (db.insert(q.table, null, contentValueses[i]) < 0L) {
                    return numValues;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);

        // Reached only when every row went in, so the array length equals the rows inserted; an
        // empty array still commits and notifies.
        return contentValueses.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriQuery q = new UriQuery(uri, selection, selectionArgs);
        int result = mOpenHelper.getWritableDatabase().delete(q.table, q.where, q.args);
        // Observers hear only about deletes that removed something; update follows the same rule.
        if (result > 0) {
            notifyChange(uri);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection,
                      String[] selectionArgs) {
        UriQuery q = new UriQuery(uri, selection, selectionArgs);
        int result = mOpenHelper.getWritableDatabase().update(q.table, contentValues, q.where, q.args);
        if (result > 0) {
            notifyChange(uri);
        }
        return result;
    }

    private void notifyChange(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        // A missing notify parameter counts as true, so only an explicit other value such as
        // notify=false suppresses the notification.
        if ((notify == null) || ("true".equals(notify))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Add default favorites to the database.
     */
    private static void addDefaultFavorites(Context context, SQLiteDatabase db) {
        // addedKeys holds the package+class strings of every app placed so far; each later step
        // skips keys already in it.
        List addedKeys = new ArrayList();
        ArrayList packagesList = new ArrayList();
        ArrayList activitiesList = new ArrayList();
        // The dock goes first, so its picks win over the same apps in the page lists.
        addDockApps(context, db, addedKeys);
        readTopAppEntries(context, packagesList, activitiesList, R.array.top_click_apps_third_main_screen_1);

        // Places up to two apps on screen 1 in the bottom row at cellX 0 and 1; with
        // cellLayoutHeightAxis 5 that is cellY 4.
        addTopAppsToScreen(context, db, 0, 0, 2, Launcher.cellLayoutHeightAxis - 1, 1,
                packagesList, activitiesList, addedKeys);
        packagesList.clear();
        activitiesList.clear();
        readTopAppEntries(context, packagesList, activitiesList, R.array.top_click_apps_third_main_screen_2);
        // The second list fills the row above it on the same screen, again at cellX 0 and 1.
        addTopAppsToScreen(context, db, 0, 0, 2, Launcher.cellLayoutHeightAxis - 2, 1,
                packagesList, activitiesList, addedKeys);

        // The first activity that answers the system settings action goes to screen 2, cellX 1,
        // bottom row. It bypasses addedKeys, so it is neither checked against that list nor
        // recorded in it.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> settingList = pm.queryIntentActivities(intent, 0);
        if (settingList != null && settingList.size() > 0) {
            ResolveInfo setting = settingList.get(0);
            addTopApp(context, db, setting.activityInfo.packageName,
                    setting.activityInfo.name, 2, 1,
                    Launcher.cellLayoutHeightAxis - 1);
        }
        packagesList.clear();
        activitiesList.clear();
        readTopAppEntries(context, packagesList, activitiesList, R.array.top_click_apps_third_lastrow);
        // An interval of 2 shifts cellX to 2, 3 and 4, beside the settings icon on screen 2;
        // maxCount 3 with start 0 allows three apps.
        addTopAppsToScreen(context, db, 0, 2, 3, Launcher.cellLayoutHeightAxis - 1,
                2, packagesList, activitiesList, addedKeys);
    }

    /**
     * The dock's first four cells (screen = cell): the dialer, messages, camera and browser that
     * HotseatAppManager picks from what is installed. They come first and go into addedKeys, so
     * the pages' rows, which skip added apps, take their other candidates.
     */
    private static void addDockApps(Context context, SQLiteDatabase db, List addedKeys) {
        for (int cell = 0; cell < 4; cell++) {
            // Only container and screen are set here. The package and class are read back after
            // applyHotseatOverride, and a cell whose package is still empty gets no row.
            ContentValues dock = new ContentValues();
            dock.put("container", -101L);
            dock.put("screen", cell);
            HotseatAppManager.getInstance(context).applyHotseatOverride(context, dock);
            if (!TextUtils.isEmpty(dock.getAsString("packageName"))
                    && addTopApp(context, db, dock.getAsString("packageName"), dock.getAsString("className"), -101L, cell, cell, 0)) {
                addedKeys.add(dock.getAsString("packageName") + dock.getAsString("className"));
            }
        }
    }

    /** The dock's browser becomes app, the browser chosen in the browser chooser (Hotseat.replaceBrowser). */
    public static void updateBrowserApp(Context context, AppInfo app) {
        Launcher launcher = Launcher.getInstance();
        // Does nothing when no Launcher instance exists, app is null or it has no target
        // component.
        if (launcher != null && app != null && app.getTargetComponent() != null) {
            Launcher.getDockbar(launcher).replaceBrowser(context, app);
        }
    }

    private static boolean addTopApp(Context context, SQLiteDatabase db,
                                     String packageName, String className, int screen, int cellX,
                                     int cellY) {
        // Places a page item: container -100 with the given screen and cell.
        return addTopApp(context, db, packageName, className, -100L, screen, cellX, cellY);
    }

    /**
     * Adds available, not yet added apps side by side in row y, cellX starting at
     * interval + start, until maxCount is reached.
     */
    private static void addTopAppsToScreen(Context context, SQLiteDatabase db, int start,
                                           int interval, int maxCount, int y, int screen,
                                           ArrayList packages, ArrayList activities, List addedKeys) {
        // count starts at start and rises only on a successful add, so skipped or failed entries
        // take no cell. i walks both lists, which readTopAppEntries fills in step.
        for (int i = 0, count = start; count < maxCount && i < packages.size(); i++) {
            String packageName = (String) packages.get(i);
            String className = (String) activities.get(i);
            // Unavailable activities, and ones already placed by the dock or an earlier row, are
            // skipped without taking a cell.
            if (!FlingHelper.isActivityAvailable(context, packageName, className)) {
                continue;
            }

            if (addedKeys.indexOf(packageName + className) >= 0) {
                continue;
            }

            // cellX is interval + count; with interval 2 and start 0 the apps land at 2, 3 and 4.
            if (addTopApp(context, db, packageName, className, screen, interval
                    + count, y)) {
                addedKeys.add(packageName + className);
                count++;
            }
        }
    }

    private static boolean addTopApp(Context context, SQLiteDatabase db,
                                     String packageName, String className, long container, int screen,
                                     int cellX, int cellY) {
        boolean added = false;
        if (DebugConfig.DEBUG) {
            Log.e("Launcher.LauncherProvider", "addTopApp packageName=" + packageName + ",className=" + className
                    + ",screen=" + screen + ",cellX=" + cellX + ",cellY=" + cellY);
        }
        ContentValues values = new ContentValues();
        // Every favorite made here is a single 1x1 cell.
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", 1);
        values.put("spanY", 1);
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        ComponentName cn;
        ActivityInfo info;
        // If the name is not found, the package is mapped to its canonical name with
        // currentToCanonicalPackageNames and looked up once more, except on API level 7. A second
        // miss, or any miss on level 7, adds nothing.
        try {
            cn = new ComponentName(packageName, className);
            info = pm.getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
            if (Build.VERSION.SDK_INT == 7) {
                Log.w("Launcher.LauncherProvider", "Unable to add favorite: " + packageName + "/" + className, nnfe);
                return added;
            } else {
                String[] packages = pm.currentToCanonicalPackageNames(new String[]{packageName});
                cn = new ComponentName(packages[0], className);
                try {
                    info = pm.getActivityInfo(cn, 0);
                } catch (PackageManager.NameNotFoundException nnfe2) {
                    return added;
                }
            }
        }

        if (info != null) {
            mainIntent.setComponent(cn);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The component must also answer a MAIN/LAUNCHER intent, which rules out activities
            // that exist but cannot be launched. The row stores that intent as a uri, the activity
            // label as title and itemType 0, and the method then returns true.
            if (!pm.queryIntentActivities(mainIntent, 0).isEmpty()) {
                values.put("intent", mainIntent.toUri(0));
                values.put("title", info.loadLabel(pm).toString());
                values.put("itemType", 0);
                db.insert("favorites", null, values);
                added = true;
            }
        }
        return added;
    }

    /**
     * Reads "package activity" pairs from the configured resource into packageList and
     * activityList. An entry whose package part lists alternatives separated by '|' is added
     * with its last package only when none of the other listed packages is available.
     *
     * @param context             The context.
     * @param packageList         The resulting package list.
     * @param activityList        The resulting activity list matching the package list.
     * @param configuredArrayId   The configured top apps array resource id.
     */
    private static void readTopAppEntries(Context context, ArrayList packageList,
                                          ArrayList activityList, int configuredArrayId) {
        String[] topAppEntries = context.getResources().getStringArray(configuredArrayId);
        for (String topApp : topAppEntries) {
            // An entry must be exactly "package activity" split on single spaces; any other number
            // of parts, for example from a doubled space, drops it.
            String[] pair = topApp.split(" ");
            if (pair.length != 2) {
                continue;
            }

            String packageName = pair[0];
            if (packageName.contains("|")) {
                // Example "a|b|c X": if a or b is available the whole entry is dropped; otherwise
                // c is added with X. The last alternative is not checked here; addTopAppsToScreen
                // tests it later.
                String[] compatible = packageName.split("\\|");
                boolean found = false;
                for (int i = 0; i < compatible.length - 1; i++) {
                    if (FlingHelper.isPackageAvailable(context, compatible[i])) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    packageList.add(compatible[compatible.length - 1]);
                    activityList.add(pair[1]);
                }
            } else {
                packageList.add(pair[0]);
                activityList.add(pair[1]);
            }
        }
    }

    public static String buildOrClause(String field, int[] ids) {
        StringBuilder selection = new StringBuilder();
        // Ids are joined from last to first: field "_id" with {3, 7} gives "_id=7 OR _id=3", and
        // an empty array gives an empty string.
        for (int i = ids.length - 1; i >= 0; i--) {
            selection.append(field).append("=").append(ids[i]);
            if (i > 0) {
                selection.append(" OR ");
            }
        }
        return selection.toString();
    }

    public static void putIcon(ContentValues values, Bitmap bitmap) {
        // A null bitmap leaves values unchanged. Otherwise the bitmap is stored as PNG-encoded
        // bytes under the icon column.
        if (bitmap != null) {
            ByteArrayOutputStream iconValueStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, iconValueStream);
            byte[] iconValue = iconValueStream.toByteArray();
            values.put("icon", iconValue);
        }
    }

    /**
     * Uses the same PNG encoding and null rule as putIcon, but stores the bytes under the
     * cellimage column.
     */
    public static void putCellImage(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream iconValueStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, iconValueStream);
            byte[] iconValue = iconValueStream.toByteArray();
            values.put("cellimage", iconValue);
        }
    }
}
