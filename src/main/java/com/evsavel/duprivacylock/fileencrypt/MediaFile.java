/*
 * In-memory form of one MediaStore Files row, keeping id, path, modification date, duration and
 * media type. One constructor loads the row for an id itself; the other takes values already read
 * from a cursor, as FileUtils.toMediaItem does. isImage and isVideo test the encrypted type
 * ranges, so a plain type 1 or 3 counts as neither. FileUtils and MediaScanCompletionListener
 * change the type through setMediaType.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final  class MediaFile {
    private int id;
    private String path;
    private long dateModified;
    private long duration;
    private int mediaType;

    /**
     * Queries the row whose _id equals id. When the cursor is null or finds no row, the fields
     * stay 0, "" and 0; if several rows came back, the last one read would win. The id field is
     * set from the row, not from the parameter.
     */
    public MediaFile(Context context, int id){

        this.id = 0;
        this.path = "";
        this.dateModified = 0L;
        this.duration = 0L;
        this.mediaType = 0;

        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = "_id = ?";
        String stringId = Integer.toString(id);
        Cursor cursor = contentResolver.query(uri, FileUtils.PROJECTION, selection, new String[]{
                stringId
        }, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                this.id =cursor.getInt(cursor.getColumnIndex("_id"));
                this.path = cursor.getString(cursor.getColumnIndex("_data"));
                // Size, mime type, display name, width and height are read and discarded.
                cursor.getLong(cursor.getColumnIndex("_size"));
                this.dateModified =cursor.getLong(cursor.getColumnIndex("date_modified"));
                cursor.getString(cursor.getColumnIndex("mime_type"));
                cursor.getString(cursor.getColumnIndex("_display_name"));
                this.duration=cursor.getLong(cursor.getColumnIndex("duration"));
                this.mediaType =cursor.getInt(cursor.getColumnIndex("media_type"));
                cursor.getInt(cursor.getColumnIndex("width"));
                cursor.getInt(cursor.getColumnIndex("height"));
            }
            cursor.close();
        }


    }

    public final boolean isVideo() {
        boolean video;
        // The video range is 20000–30000 inclusive: 20003 and 30000 are videos, 30001 is not.
        if(this.mediaType >= 20000 && this.mediaType <= 30000) {
            video = true;
        } else {
            video = false;
        }
        return video;
    }

    public final boolean isImage() {
        boolean image;
        // The image range is 10000–19999: 10001 is an image, 20000 is not.
        if(this.mediaType >= 10000 && this.mediaType < 20000) {
            image = true;
        } else {
            image = false;
        }
        return image;
    }

    /**
     * Size, display name, mime type, width and height are accepted but not stored.
     */
    public MediaFile(int id, String path, long size, long dateModified, String displayName, long duration, int mediaType, String mimeType, int width, int height) {
        this.id = 0;
        this.path = "";
        this.dateModified = 0L;
        this.duration = 0L;
        this.mediaType = 0;

        this.id = id;
        this.path = path;
        this.dateModified = dateModified;
        this.duration = duration;
        this.mediaType = mediaType;
    }

    public final int getId() {
        return this.id;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final long getDateModified() {
        return this.dateModified;
    }

    public final void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final int getMediaType() {
        return this.mediaType;
    }

    public final void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
