/*
 * Stores captured face photos as compressed image blobs in a single SQLite table named photos,
 * each with a capture time, a name and a package string. The constructor chain always opens
 * captureUserFace.db at schema version 2. An upgrade from any older version drops the table and
 * recreates it, discarding every stored photo. insertPhoto writes one row and then sets the
 * new-photo flag in LockSettings. The static delete helpers take an already opened database, so
 * the caller controls the connection and any surrounding transaction.
 */
package com.evsavel.duprivacylock.d.photo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.lock.LockSettings;

import java.util.Locale;

public final class PhotoDatabase extends SQLiteOpenHelper {
    private PhotoDatabase(Context ctx, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(ctx, name, null, version);
    }

    private PhotoDatabase(Context ctx, String name, int version) {
        this(ctx, name, null, 2);
    }

    private PhotoDatabase(Context ctx, String name) {
        this(ctx, name, 2);
    }

    public PhotoDatabase(Context ctx) {
        this(ctx, "captureUserFace.db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table photos(_id INTEGER PRIMARY KEY autoincrement NOT NULL, time long, name TEXT, package TEXT, image blob)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(String.format("DROP TABLE %s", "photos"));
        db.execSQL("create table photos(_id INTEGER PRIMARY KEY autoincrement NOT NULL, time long, name TEXT, package TEXT, image blob)");
    }

    public void insertPhoto(long time, String packageName, String name, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("name", name);
        values.put("package", packageName);
        values.put("image", data);
        getWritableDatabase().insert("photos", null, values);
        LockSettings.setNewBreakInPhotoAdded(true);
        DasManager.getInstance().increment(104566);
    }

    public static void deleteAll(SQLiteDatabase db) {
        db.delete("photos", null, null);
    }

    /**
     * Keeps only rows whose _id is in exceptIds and deletes all others; a null or empty array
     * means nothing is kept, so every row is deleted.
     */
    public static void deleteExcept(SQLiteDatabase db, int[] exceptIds) {
        if (exceptIds == null || exceptIds.length == 0) {
            deleteAll(db);
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("_id NOT IN (");
        // Ids are formatted with Locale.US so the digits stay ASCII whatever the device locale;
        // for {3, 7, 9} the clause becomes "_id NOT IN (3,7,9)".
        builder.append(String.format(Locale.US, "%d", exceptIds[0]));
        for (int i = 1; i < exceptIds.length; ++i) {
            builder.append(String.format(Locale.US, ",%d", exceptIds[i]));
        }
        builder.append(")");
        db.delete("photos", builder.toString(), null);
    }
}
