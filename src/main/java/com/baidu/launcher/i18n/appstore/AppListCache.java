/*
 * A small SQLite cache of store lists. saveApps writes a batch of apps in one transaction, and
 * loadApps pages through one type and category in insertion order. Both methods lock the helper,
 * so a read never interleaves with a write on the same instance.
 */
package com.baidu.launcher.i18n.appstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.catalog.data.model.AppItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The store lists last fetched, so that a list shows at once and without a network: one row per
 * app (its JSON), by list type (1 games, 2 apps, 3 a category's detail) and category, in the order
 * they were saved.
 */
public final class AppListCache extends SQLiteOpenHelper {
    /**
     * The item column holds each AppItem as Gson JSON, so the stored text follows AppItem's field
     * names and is turned back into objects the same way.
     */
    private final Gson gson = new Gson();

    public AppListCache(Context context) {
        // Schema version 1; raising it makes onUpgrade drop every cached row.
        super(context, "app_list_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id grows with every insert, and loadApps sorts by it, which keeps the save order. type,
        // category and package sit outside the JSON so rows can be matched without parsing it.
        db.execSQL("CREATE TABLE apps (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, "
                + "category INTEGER, package TEXT, item TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table holds only cached data, so an upgrade discards it instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS apps");
        onCreate(db);
    }

    /** Adds the apps to the list of the type; an app the list already holds moves to its end. */
    public synchronized void saveApps(int type, List<AppItem> apps) {
        SQLiteDatabase db = getWritableDatabase();
        // If any delete or insert throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the whole batch back, so a list is never half saved.
        db.beginTransaction();
        try {
            for (AppItem app : apps) {
                // The category comes from each app, not from a parameter, so one batch can fill
                // several categories of the same type.
                String[] args = {String.valueOf(type), String.valueOf(app.getCategory()), app.getPackageName()};
                // Deleting the matching row first leaves one row per type, category and package.
                // The insert that follows gets a larger _id, which moves a resaved app to the end.
                db.delete("apps", "type = ? AND category = ? AND package = ?", args);
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("category", app.getCategory());
                values.put("package", app.getPackageName());
                values.put("item", gson.toJson(app));
                db.insert("apps", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** At most limit apps of the list, from the offset-th on. */
    public synchronized List<AppItem> loadApps(int type, int category, int limit, int offset) {
        List<AppItem> apps = new ArrayList<AppItem>();
        Cursor cursor = getReadableDatabase().query("apps", new String[] {"item"},
                "type = ? AND category = ?", new String[] {String.valueOf(type), String.valueOf(category)},
                null, null, "_id", offset + "," + limit);
        try {
            while (cursor.moveToNext()) {
                // Each row's JSON becomes a new AppItem; a list with no rows yields an empty
                // result.
                apps.add(gson.fromJson(cursor.getString(0), AppItem.class));
            }
        } finally {
            // Closed in finally so a parse error does not leak the cursor.
            cursor.close();
        }
        return apps;
    }
}
