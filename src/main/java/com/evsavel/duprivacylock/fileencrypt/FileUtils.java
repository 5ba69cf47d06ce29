/*
 * Reads and rewrites rows of the external MediaStore Files table to mark media as encrypted or
 * decrypted. Encrypted rows carry media_type values of 10000 and above: 10000–19999 count as
 * images and 20000–30000 as videos, matching MediaFile.isImage and isVideo. encryptMediaItem
 * rewrites the type and mime type, then starts a media scan whose completion listener writes the
 * type again; decryptMediaItem strips the offset with a modulo. The remaining helpers count
 * encrypted rows, store those counts in preferences, delete a row and its file, and group
 * encrypted rows by day, newest first.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

public final class FileUtils {
    private static String logTag = "duprivacygurad";

    /**
     * toMediaItem and MediaFile's lookup constructor read each of these columns by name, so every
     * one must stay in the list.
     */
    public static final String[] PROJECTION = new String[]{
            "_id",
            "_data",
            "_size",
            "date_modified",
            "_display_name",
            "duration",
            "media_type",
            "mime_type",
            "width",
            "height"
    };

    // The first column groups the rows by day.
    private static String[] GROUP_PROJECTION = new String[]{
            String.format("%s / (60*60*24) * (60*60*24)", new Object[]{"date_modified"}), "_id", "_data", "_size",
            "date_modified", "_display_name", "duration", "media_type", "mime_type", "width", "height",
            "mini_thumb_magic"
    };

    /**
     * Builds a MediaFile from the cursor's current row; size, display name, mime type, width and
     * height are passed in, but the constructor stores only id, path, date, duration and type.
     */
    private static MediaFile toMediaItem(Cursor cursor) {
        MediaFile item = new MediaFile(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("_data")),
                cursor.getLong(cursor.getColumnIndex("_size")), cursor.getLong(cursor.getColumnIndex("date_modified")),
                cursor.getString(cursor.getColumnIndex("_display_name")), cursor.getLong(cursor.getColumnIndex("duration")),
                cursor.getInt(cursor.getColumnIndex("media_type")), cursor.getString(cursor.getColumnIndex("mime_type")),
                cursor.getInt(cursor.getColumnIndex("width")), cursor.getInt(cursor.getColumnIndex("height")));
        return item;
    }

    /**
     * Returns {images, videos} for rows with media_type of at least 10000. The rows are first
     * copied into an array sized by getCount and then classified, so a null cursor or an empty
     * result gives {0, 0}. Types above 30000 fall into neither count.
     */
    public static int[] countEncryptedItems(Context context) {
        int[] counts = new int[]{0, 0};
        MediaFile[] items = new MediaFile[0];

        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor = context.getContentResolver().query(uri, PROJECTION, "media_type >= ?",
                new String[]{Integer.toString(10000)}, null);
        if (cursor != null) {
            int count = cursor.getCount();
            Log.i(logTag, "getEncryptedItemRecord count = " + Integer.toString(count));
            if (cursor.moveToFirst()) {
                items = new MediaFile[count];
                int index = 0;
                do {
                    items[index] = toMediaItem(cursor);
                    index++;
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        for (MediaFile mediaItem : items) {
            if (mediaItem.isImage()) {
                counts[0]++;
            } else if (mediaItem.isVideo()) {
                counts[1]++;
            }
        }

        return counts;
    }

    /**
     * Stores the counts under "imagePageCount" and "videoPageCount"; DeleteClickListener calls
     * this after each delete so the stored totals follow the table.
     */
    public static final void saveEncryptedCounts(Context context) {
        int[] counts = countEncryptedItems(context);
        com.evsavel.duprivacylock.base.BasePreferences.setHomePageCount(context, "imagePageCount", counts[0]);
        com.evsavel.duprivacylock.base.BasePreferences.setHomePageCount(context, "videoPageCount", counts[1]);
    }


    /**
     * Deletes the row by id, then deletes the file at path whatever the row delete matched. It
     * returns true only when exactly one row was removed, and the file delete's result is not
     * checked.
     */
    public static boolean deleteMediaItem(Context context, int id, String path) {
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = "_id = ?";
        String stringId = Integer.toString(id);
        int deleted = context.getContentResolver().delete(uri, selection, new String[]{stringId});
        (new File(path)).delete();
        return deleted == 1;
    }


    /**
     * Returns MediaStore's video code 3 when the lowercased extension is in
     * EncryptLoader.VIDEO_EXTENSIONS, and the image code 1 for any other extension.
     */
    public static int mediaTypeForPath(String path) {
        String extension = FileUtils2.getExtension(path).toLowerCase();
        for (String videoExtension : EncryptLoader.VIDEO_EXTENSIONS) {
            if (extension.equals(videoExtension)) {
                return 3;
            }
        }

        return 1;
    }


    // Encrypted images are stored as media type 10001, encrypted videos as 20003.
    public static int normalizeMediaType(MediaFile item) {
        int encryptedType;
        // A type other than 1 or 3 is first re-derived from the path and written back into item,
        // so the item changes as a side effect. For example, an already-encrypted 10001 is
        // recomputed to 1 or 3 and then mapped to 10001 or 20003.
        if(item.getMediaType()!=1 && item.getMediaType()!=3) {
            item.setMediaType(mediaTypeForPath(item.getPath()));
        }

        if(item.getMediaType() == 1) {
            encryptedType = 10001;
        } else if(item.getMediaType() == 3){
            encryptedType = 20003;
        }else
            encryptedType = item.getMediaType();

        return encryptedType;
    }

    /**
     * Starts an asynchronous scan of path. The listener's first argument receives mimeType, and
     * the listener does nothing when it is null. A path containing "*" is only logged before the
     * scan.
     */
    public static void scanMediaFile(Context context, String path, String mimeType, MediaFile item) {
        if (path.contains("*")) {
            Log.i("DPV.MediaScanner", path);
        }

        String[] paths = new String[]{path};
        String[] mimeTypes = new String[]{mimeType};
        MediaScanCompletionListener mediaScanCompletionListener = new MediaScanCompletionListener(mimeType, item, context);
        MediaScannerConnection.scanFile(context, paths, mimeTypes, mediaScanCompletionListener);
    }

    /**
     * Updates the row with item's id, keeping _data and setting the encrypted media_type and the
     * "application/data" mime type. The update result is only logged and a constraint exception is
     * caught and logged; the scan always follows, and the method returns true on every path.
     */
    public static boolean encryptMediaItem(Context context, com.evsavel.duprivacylock.fileencrypt.MediaFile item) {

        String message = "加密图片成功";
        try {
            ContentValues values = new ContentValues();
            String path = item.getPath();
            values.put("_data", path);
            // normalizeMediaType may overwrite item's type before it is written.
            int mediaType = normalizeMediaType(item);

            values.put("media_type", mediaType);
            values.put("mime_type", "application/data");
            Uri uri = MediaStore.Files.getContentUri("external");
            int updated = context.getContentResolver().update(uri, values, "_id = ?", new String[]{Integer.toString(item.getId())});
            if (updated == 1) {
                Log.i(logTag, message);
            } else {
                message = "加密图片失败";
                Log.i(logTag, message);
            }
        } catch (SQLiteConstraintException e) {
            String error = "get a SQLiteConstraintException";
            Log.i(logTag, error);
        }

        String path = item.getPath();
        // When the scan completes, the listener writes the normalized media_type again to the URI
        // the scanner reports.
        scanMediaFile(context, path, "application/data", item);
        return true;
    }

    /**
     * Builds lists keyed by day start, iterated newest first. Category 0 keeps types 10000–19999,
     * category 1 keeps 20000–30000 and category 2 keeps 30000 and above; any other category gives
     * an empty map.
     */
    public static TreeMap<Integer, ArrayList<MediaFile>> groupMediaItemsByType(Context context, int category) {
        TreeMap<Integer, ArrayList<MediaFile>> groups = new TreeMap(new DescendingIntegerComparator());
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), GROUP_PROJECTION, "media_type >= ?", new String[]{Integer.toString(10000)}, null);
        if (cursor != null) {
            boolean matches;
            // Each pass starts with moveToNext from the cursor's initial position, so the first
            // row is included; the loop update resets matches after every row.
            for(; cursor.moveToNext(); matches = false) {
                // Column 0 is the day bucket; for example, date_modified 90000 becomes 90000 /
                // 86400 * 86400 = 86400.
                int day = cursor.getInt(0);
                int mediaType = cursor.getInt(cursor.getColumnIndex("media_type"));
                switch(category) {
                    case 0:
                        matches = mediaType >= 10000 && mediaType < 20000;
                        break;
                    case 1:
                        matches = mediaType >= 20000 && mediaType <= 30000;
                        break;
                    case 2:
                        matches = mediaType >= 30000;
                        break;
                    default:
                        matches = false;
                }

                if (matches) {
                    Integer key = Integer.valueOf(day);
                    // A list is created the first time a day key appears; within a day, rows keep
                    // cursor order, and the query sets no sort order.
                    if (!groups.containsKey(key)) {
                        ArrayList<MediaFile> newGroup = new ArrayList();
                        groups.put(key, newGroup);
                    }

                    ArrayList<MediaFile> group = (ArrayList)groups.get(key);
                    MediaFile mediaItem = toMediaItem(cursor);
                    group.add(mediaItem);
                }
            }

            cursor.close();
        }

        return groups;
    }

    /**
     * Restores the plain type as media_type modulo 10000, so 10001 becomes 1 and 20003 becomes 3.
     * It returns true when exactly one row was updated. On a constraint exception the result is
     * true only when v.n() returns false, and no scan runs.
     */
    static boolean decryptMediaItem(Context context, com.evsavel.duprivacylock.fileencrypt.MediaFile item) {
        ContentValues values = new ContentValues();
        String path = item.getPath();
        values.put("_data", path);
        int mediaType = item.getMediaType() % 10000;
        values.put("media_type", mediaType);
        boolean result = false;
        boolean updated = false;

        try {
            Uri uri = MediaStore.Files.getContentUri("external");
            int rows = context.getContentResolver().update(uri, values, "_id = ?", new String[]{Integer.toString(item.getId())});
            if (rows == 1) {
                updated = true;
                result = true;
            }
        } catch (SQLiteConstraintException e) {
            if (!android.support.v4.app.v.n()) {
                result = true;
            }
        }

        // Only a successful update triggers a rescan, and it passes a null mime type so
        // MediaScanCompletionListener leaves media_type alone.
        if (updated) {
            String updatedPath = item.getPath();
            scanMediaFile(context, updatedPath, (String)null, item);
        }

        return result;
    }
}
