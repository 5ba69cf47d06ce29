/*
 * Opens the apps_lock.db SQLite file, which holds one apps_lock table (name, packageName, icon
 * blob, time, show, type, lock, recommend). onUpgrade drops that table and rebuilds it, so raising
 * DATABASE_VERSION wipes every stored row.
 */
package com.evsavel.duprivacylock.lockdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LockDbHelper extends SQLiteOpenHelper{
    private static final String DATABASE_NAME = "apps_lock.db";

    //数据库版本
    private static final int DATABASE_VERSION = 2;
    //表名
    public static final String APP_LOCK_TABLE = "apps_lock";
    
    public LockDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so rows inserted without an _id get one
        // assigned.
        final String CREATE_TABLE =
            "CREATE TABLE "+APP_LOCK_TABLE+" ( "
            +"_id INTEGER PRIMARY KEY, "
            +"name TEXT, "
            +"packageName TEXT, "
            +"icon BLOB,"
            +"time INTEGER,"
            +"show INTEGER,"
            +"type INTEGER,"
            +"lock  INTEGER,"
            +"recommend  INTEGER"
            +");";
        db.execSQL(CREATE_TABLE);

        db.beginTransaction();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {
    	// Runs the same way for any older version, with no per-version migration.
    	db.execSQL("DROP TABLE IF EXISTS "+APP_LOCK_TABLE);
        onCreate(db);
    }
}
