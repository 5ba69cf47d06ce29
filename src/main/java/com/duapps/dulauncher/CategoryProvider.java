/*
 * Exposes one SQLite table of package-to-category rows through a content provider, and every
 * query, insert, update and delete goes straight to that table. A process-wide helper, created
 * lazily on the application context, owns the database. The provider and any direct callers of
 * getHelper therefore share one connection. Each write notifies observers of the URI it was given.
 */
package com.duapps.dulauncher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The category of each installed package (from the app server, or the bundled table when
 * offline), one row per package in categories.db.
 */
public class CategoryProvider extends ContentProvider {
    public static final String AUTHORITY = "com.duapps.dulauncher.category";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/category");
    /**
     * Shared by every caller of getHelper and created under that method's class lock.
     */
    private static DatabaseHelper helper;

    /** The categories table with its largest row id. */
    public static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "categories.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY, packageName TEXT, category TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Returns 0 on an empty table: MAX over no rows yields a single NULL row, and getLong
         * reads NULL as 0.
         */
        public long getMaxId() {
            Cursor c = getReadableDatabase().rawQuery("SELECT MAX(_id) FROM category", null);
            try {
                return c.moveToFirst() ? c.getLong(0) : 0;
            } finally {
                c.close();
            }
        }
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        if (helper == null) {
            // The application context keeps the cached helper from holding on to whichever
            // component asked for it first.
            helper = new DatabaseHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase db() {
        return getHelper(getContext()).getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not looked at: every query hits the category table with the caller's
        // selection, projection and order, and no grouping.
        return db().query("category", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, which maps to a null URI below; observers
        // are notified either way.
        long id = db().insert("category", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db().update("category", values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db().delete("category", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/category";
    }
}
