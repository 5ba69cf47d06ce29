/*
 * Serves the media provider for tests from one in-memory SQLite table, and limits paths under
 * /images/ to media_type = 1 rows. install registers it under the media authority. put writes a
 * real JPEG to external storage and inserts its row through the content resolver. galleryImages
 * counts what the images collection returns. Query, update and delete all pass through where, so
 * an images path only ever touches image rows.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test media store: one "files" table behind the "media" authority, with the images collection
 * as its media_type = 1 rows. put() writes a real file to the shadow storage and adds its row.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Created in onCreate, so its rows last only as long as this provider instance.
     */
    private SQLiteDatabase db;

    /** Registers the store, after the start-up steps of the launcher application that the media screens rely on. */
    static void install(android.app.Application app) {
        com.baidu.ipcs.das.DasManager.getInstance().init(app);
        com.evsavel.duprivacylock.lock.LockSettings.setContext(app);
        // Robolectric creates the provider and routes the media authority to it, so MediaStore
        // URIs reach this class.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Writes a small JPEG (or a stand-in video) file and inserts its row; returns the row id. */
    static int put(android.content.Context context, String name, int mediaType, long dateSeconds) throws IOException {
        // The name is a relative path, so parent folders such as DCIM are made first.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every file is a 400×300 JPEG at quality 90, whatever mediaType says.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("date_modified", dateSeconds);
        values.put("media_type", mediaType);
        // Type 1 is an image and any other type is recorded as video. Only type 3 gets a 90000
        // duration.
        values.put("mime_type", mediaType == 1 ? "image/jpeg" : "video/mp4");
        values.put("duration", mediaType == 3 ? 90000 : 0);
        // Inserting through the resolver sends the row to this provider, and the id is read from
        // the end of the returned URI.
        Uri uri = context.getContentResolver().insert(android.provider.MediaStore.Files.getContentUri("external"), values);
        return (int) ContentUris.parseId(uri);
    }

    /** How many rows the gallery's images collection holds. */
    static int galleryImages(android.content.Context context) {
        try (Cursor cursor = context.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Override
    public boolean onCreate() {
        // SQLiteDatabase.create(null) opens an in-memory database.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table files(_id integer primary key autoincrement, _data text, _size integer,"
                + " date_modified integer, _display_name text, duration integer, media_type integer,"
                + " mime_type text, width integer, height integer, mini_thumb_magic integer)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        // For example, a selection of _id = ? on an images URI becomes media_type = 1 AND (_id =
        // ?). The brackets keep an OR in the caller's selection inside the images filter.
        String images = uri.getPath().contains("/images/") ? "media_type = 1" : null;
        if (images == null) {
            return selection;
        }
        return selection == null ? images : images + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        // There is no grouping or having; the sort order is passed through unchanged.
        return builder.query(db, projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the URI the row was inserted at.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
