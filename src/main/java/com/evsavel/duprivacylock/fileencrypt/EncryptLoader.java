/*
 * Reads media rows from a content provider described by the shared MediaConfig. The column order
 * is id, data path, date, and, for non-image configs, duration. Every cursor index below depends
 * on that order. load runs one query sorted newest first and splits the rows into calendar-day
 * buckets keyed by UTC day. loadGroup re-queries a single day for a bucket whose items are null.
 * getItem fetches one row by id. buildSelection appends the type filter used by both list queries.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public final class EncryptLoader extends ItemSource {

    /**
     * Captured once at construction. The constructor and getItem use this copy, while load and
     * loadGroup read the content URI and column names from FileUtils2.config directly.
     */
    private MediaConfig config = FileUtils2.getConfig();
    private String[] columns;
    /**
     * buildSelection joins these into one LIKE test per extension on the data column.
     */
    static String[] VIDEO_EXTENSIONS = new String[]{"3g2", "3gp", "avi", "flv", "m4v", "mkv", "mov", "mp4", "mpa", "mpg", "mpeg", "rm", "rmvb", "webm", "wmv"};

    public EncryptLoader(Context context, MediaType mediaType) {
        super(context, mediaType);
        // The column set follows config.type, not the mediaType argument. Images get three
        // columns; any other type gets a fourth, duration, at index 3.
        if (this.config.type == MediaType.IMAGE) {
            this.columns = new String[3];
            this.columns[0] = this.config.idColumn;
            this.columns[1] = this.config.dataColumn;
            this.columns[2] = this.config.dateColumn;
            return;
        }
        this.columns = new String[4];
        this.columns[0] = this.config.idColumn;
        this.columns[1] = this.config.dataColumn;
        this.columns[2] = this.config.dateColumn;
        this.columns[3] = this.config.durationColumn;
    }

    @Override
    public final MediaItem getItem(int i) {
        MediaItem mediaItem = null;
        // Locale.US keeps the id in ASCII digits inside the selection, for example "_id = 42" if
        // the id column is _id. Only the first matching row is read.
        Cursor query = this.context.getContentResolver().query(this.config.contentUri, this.columns, String.format(Locale.US, "%s = %d", new Object[]{this.config.idColumn, Integer.valueOf(i)}), null, null);
        if (query != null) {
            if (query.moveToNext()) {
                // In video mode, column 3 holds the duration. Otherwise it is set to 0.
                if (FileUtils2.isVideoMode()) {
                    mediaItem = new MediaItem(query.getInt(0), query.getString(1), query.getLong(2), (long) query.getInt(3));
                } else {
                    mediaItem = new MediaItem(query.getInt(0), query.getString(1), query.getLong(2), 0);
                }
            }
            // Closed whether or not a row was found. No row or a null cursor returns null.
            query.close();
        }

        return mediaItem;
    }

    @Override
    public final void load() {
        this.items.clear();
        this.groups.clear();
        long lastDay = 0;
        // "0=0" is always true and gives buildSelection's leading " AND ..." a clause to attach
        // to. With no filter, the selection is just "0=0".
        String buildSelection = new StringBuilder("0=0").append(buildSelection()).toString();
        Cursor cursor = null;
        try {
            // Date descending with id as tie-break keeps all rows of one day next to each other,
            // which the day-change test below relies on.
            cursor = this.context.getContentResolver().query(FileUtils2.config.contentUri, this.columns, buildSelection, null, new StringBuilder().append(FileUtils2.config.dateColumn).append(" DESC, ").append(FileUtils2.config.idColumn).append(" DESC").toString());
            if (cursor != null) {
                java.text.DateFormat dateFormat = DateFormat.getDateFormat(this.context);
                java.text.DateFormat dateInstance = java.text.DateFormat.getDateInstance(2);
                // UTC makes the label name the same day that dateSeconds / 86400 counts in epoch
                // seconds.
                dateInstance.setTimeZone(TimeZone.getTimeZone("UTC"));
                MediaBucket mediaBucket = null;
                while (cursor.moveToNext()) {
                    MediaItem mediaItem = new MediaItem(cursor.getInt(0), cursor.getString(1), cursor.getLong(2));
                    // Only four-column configs have a duration column to read.
                    if (this.columns.length > 3) {
                        mediaItem.duration = (int) (cursor.getInt(3));
                    }
                    // start a new bucket for each calendar day
                    long day = mediaItem.dateSeconds / 86400;
                    // Worked example: dateSeconds 90000 gives day 1. Since rows arrive newest
                    // first, any change of day number starts a new bucket, and rows with the same
                    // day number join the current one.
                    if (day != lastDay) {
                        mediaBucket = new MediaBucket(this);
                        mediaBucket.items = new ArrayList<>();
                        // Converts back to the UTC midnight of that day in milliseconds. Day 1
                        // gives 86,400,000.
                        mediaBucket.date = dateInstance.format(((day * 86400) * 1000));
                        this.groups.add(mediaBucket);
                    } else {
                        day = lastDay;
                    }
                    // items keeps every row in query order across all buckets, while each bucket
                    // holds only its own day.
                    this.items.add(mediaItem);
                    mediaBucket.items.add(mediaItem);
                    lastDay = day;
                }
                // Counts are filled only after all rows are grouped, because a bucket grows while
                // later rows of its day arrive.
                for (MediaBucket bucket : this.groups) {
                    bucket.count = bucket.items.size();
                }
            }
        } catch (Exception e) {
            // Any failure is only printed. Buckets and items built before it stay in place, and
            // the cursor is still closed below.
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    final void loadGroup(MediaBucket mediaBucket) {
        MediaItem mediaItem;
        // Sized from the count load recorded for this bucket.
        ArrayList<MediaItem> arrayList = new ArrayList<>(mediaBucket.count);
        // '%%s' becomes '%s' for SQLite's strftime. The range runs in epoch seconds from the
        // bucket date to one day later. The shown date (UTC, as load makes it) becomes yyyy-MM-dd.
        java.text.DateFormat shown = java.text.DateFormat.getDateInstance(2);
        java.text.DateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        shown.setTimeZone(TimeZone.getTimeZone("UTC"));
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String day = mediaBucket.date;
        try {
            // If the label cannot be parsed, day keeps the shown label unchanged and that text
            // goes into the query.
            day = iso.format(shown.parse(mediaBucket.date));
        } catch (java.text.ParseException e) {
        }
        // Example: a bucket labelled for 1970-01-02 gives a range from 86400 to 172800. BETWEEN
        // includes both ends.
        String format = String.format("%s BETWEEN strftime('%%s', '%s') AND strftime('%%s', '%s', '+1 day')", new Object[]{FileUtils2.config.dateColumn, day, day});
        String stringBuilder = new StringBuilder().append(format).append(buildSelection()).toString();
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(FileUtils2.config.contentUri, this.columns, stringBuilder, null, new StringBuilder().append(FileUtils2.config.dateColumn).append(" DESC, ").append(FileUtils2.config.idColumn).append(" DESC").toString());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // In video mode, column 3 is read as a long duration. For a VIDEO config, it
                    // is then re-read as int just below.
                    if (FileUtils2.isVideoMode()) {
                        mediaItem = new MediaItem(cursor.getInt(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3));
                    } else {
                        mediaItem = new MediaItem(cursor.getInt(0), cursor.getString(1), cursor.getLong(2));
                    }

                    if (this.config.type == MediaType.VIDEO) {
                        mediaItem.duration = (int) (cursor.getInt(3));
                    }
                    arrayList.add(mediaItem);
                }
                // The bucket gets its list only when a cursor came back. Otherwise items keeps its
                // earlier value.
                mediaBucket.items = arrayList;
            }
        } catch (Exception e) {
            // Failures are logged by message only, and the cursor is still closed afterwards.
            Log.e(getClass().getName(), e.getMessage());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns "" or a clause starting with " AND". For VIDEO with data column D, the result is "
     * AND media_type < 10000 AND (D LIKE '%.3g2' OR D LIKE '%.3gp' ... OR D LIKE '%.wmv')". For
     * IMAGE, AND binds tighter than OR, so a row passes when width is null or when both width and
     * height exceed 200.
     */
    private String buildSelection() {
        String str = "";
        if (this.config.type == MediaType.VIDEO) {
            str = str + String.format(" AND media_type < 10000 AND (%s LIKE '%%.", new Object[]{this.config.dataColumn}) + TextUtils.join(String.format("' OR %s LIKE '%%.", new Object[]{this.config.dataColumn}), VIDEO_EXTENSIONS) + "')";
        } else if (this.config.type == MediaType.IMAGE) {
            str = str + String.format(" AND (%s is null OR %s > 200 AND %s > 200)", new Object[]{"width", "width", "height"});
        }
        return str;
    }
}
