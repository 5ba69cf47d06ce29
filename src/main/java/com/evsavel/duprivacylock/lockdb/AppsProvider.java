/*
 * Serves one SQLite table from LockDbHelper through the content provider calls. The URI plays no
 * part in choosing the table, so every URI reaches the same table. Writes notify the URI they were
 * given, and query cursors watch their URI, so a cursor opened on the same URI learns of each
 * insert, update or delete.
 */
package com.evsavel.duprivacylock.lockdb;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The apps provider, content://&lt;package&gt;.AppsProvider/apps_lock: the app lock's table of
 * apps (LockDbHelper), one row per app with its lock state.
 */
public final class AppsProvider extends ContentProvider {
    private LockDbHelper helper;

    @Override
    public boolean onCreate() {
        helper = new LockDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(LockDbHelper.APP_LOCK_TABLE, projection,
                selection, selectionArgs, null, null, sortOrder);
        // Without this, cursors would not hear of the notifyChange calls made by the write
        // methods.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + LockDbHelper.APP_LOCK_TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, and that value is then appended to the URI
        // as it is.
        long id = helper.getWritableDatabase().insert(LockDbHelper.APP_LOCK_TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(LockDbHelper.APP_LOCK_TABLE, selection, selectionArgs);
        // Notifies even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(LockDbHelper.APP_LOCK_TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
