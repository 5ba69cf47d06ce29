/*
 * Represents one media entry by id, file path, date in epoch seconds and duration in milliseconds.
 * formatDuration turns the duration into clock text. When the stored duration is 0, it first gets
 * one from a helper and writes the value back to the external MediaStore files table. equals
 * compares ids only.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class MediaItem {

    int id;
    String path;
    long dateSeconds = 0;
    long duration = 0;
    /**
     * Set once the helper has returned 0, so later calls return "" without trying again.
     */
    boolean durationUnavailable;

    public MediaItem(int id, String path, long dateSeconds) {
        this.id = id;
        this.path = path;
        this.dateSeconds = dateSeconds;
    }

    public MediaItem(int id, String path, long dateSeconds, long duration) {
        this.id = id;
        this.path = path;
        this.dateSeconds = dateSeconds;
        this.duration = duration;
    }

    public final String formatDuration(Context context) {
        long extractDuration;
        Log.i("fileencrypt.DataSource", "getDurationStr : " + Long.toString(this.duration));
        if (this.duration == 0) {
            if (this.durationUnavailable) {
                return "";
            }
            extractDuration = android.support.v4.app.v.h(this.path);
            // A zero result from the helper marks this item as having no duration.
            if (extractDuration == 0) {
                this.durationUnavailable = true;
                return "";
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("duration", Long.valueOf(extractDuration));
            try {
                // The update is matched on the item's id. A failure is only logged, and the value
                // is still kept in memory below.
                context.getContentResolver().update(MediaStore.Files.getContentUri("external"), contentValues, "_id = ?", new String[]{Integer.toString(this.id)});
            } catch (Exception e) {
                Log.e("fileencrypt.DataSource", e.getMessage());
            }
            this.duration = extractDuration;
        }
        // Strictly over one hour uses hours. For example, 3,725,000 ms gives "01:02:05" and
        // 125,000 ms gives "02:05". GMT+0 keeps the millisecond count from being shifted by the
        // local zone offset.
        SimpleDateFormat simpleDateFormat = this.duration > 3600000 ? new SimpleDateFormat("HH:mm:ss", Locale.getDefault()) : new SimpleDateFormat("mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        extractDuration = this.duration;
        Date date = new Date(extractDuration);
        simpleDateFormat.format(date);
        return simpleDateFormat.format(date);
    }

    @Override
    public final boolean equals(Object o) {
        // Two items are equal whenever their ids match, whatever their path, date or duration.
        return (o instanceof MediaItem) && ((MediaItem) o).id == this.id;
    }
}
