/*
 * Static helpers and process-wide state for the file-encrypt screens: the current media config
 * (image by default) and crypt mode, dp conversion, path and extension parsing, disk-cache paths,
 * reflective field access, list and array conversion, and a media-store pass that re-types
 * entries. Because config and mode are static, whichever screen sets them last decides what
 * isImageMode, isVideoMode and isEncryptMode report everywhere.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FileUtils2 {
    /**
     * Replaced by an ImageMediaConfig in getConfig while it is null.
     */
    public static MediaConfig config;
    public static float scale;
    /**
     * Null counts as not encrypting, so isEncryptMode returns false until a mode is set.
     */
    public static CryptMode mode;
    private static com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator keyGenerator;

    /**
     * Climbs from the view through its parents, the view itself included, and returns the first
     * one whose id matches. It returns null at the root, or if a parent is not a View, because the
     * ClassCastException is swallowed.
     */
    static View findAncestorById(View view, int ancestorId) {
        try {
            while (view != null) {
                if (view.getId() == ancestorId)
                    return view;
                view = (View) view.getParent();
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Scales by the display density, e.g. 16 dp at a density of 2.0 gives 32 px.
     */
    public static float dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static boolean isImageMode() {
        // For a FILE config both isImageMode and isVideoMode return false.
        return getConfig().type == MediaType.IMAGE;
    }

    public static boolean isVideoMode() {
        return getConfig().type == MediaType.VIDEO;
    }

    public static MediaConfig getConfig() {
        if (config == null) {
            config = new ImageMediaConfig();
        }
        return config;
    }

    public static boolean isEncryptMode() {
        return mode == CryptMode.ENCRYPT;
    }

    // Builds the disk-cache file path for the given media path
    public static String getCachePath(String path, boolean isDecrypt, boolean isPreview) {
        String result;
        // For decrypt paths only a trailing .dupx is removed, so the key is the same one used for
        // the original file URL.
        String url = "file://" + (isDecrypt ? FileUtils2.stripDupxExtension(path) : path);
        // The MD5 name generator is created on first use and then reused.
        if (keyGenerator == null) {
            keyGenerator = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator();
        }
        String key = keyGenerator.generate(url);
        // Needs SharedImageLoader to hold an instance, otherwise getInstance() returns null here;
        // the result is the cache directory joined with the hashed key.
        result = SharedImageLoader.getInstance().getDiskCache().getDirectory().toString() + File.separator + key;
        return result;
    }

    public static String stripDupxExtension(String path) {
        // Case-insensitive match, e.g. /x/a.JPG.DUPX gives /x/a.JPG; any other path is returned
        // unchanged.
        return path.toLowerCase().endsWith(".dupx") ? path.substring(0, path.lastIndexOf('.')) : path;
    }

    public static String getExtension(String filePath) {
        int lastSlashIndex = filePath.lastIndexOf('/');
        if (lastSlashIndex == -1) {
            lastSlashIndex = 0;
        }
        // The dot search runs only on the part after the last slash, e.g. /sd/a.b/c gives an empty
        // string and /sd/photo.JPG gives JPG with its case kept.
        String filename = filePath.substring(lastSlashIndex + 1);
        int lastDotIndex = filename.lastIndexOf('.');
        String extension = lastDotIndex < 0 ? "" : filename.substring(lastDotIndex + 1);
        return extension;
    }

    // Reads a declared field via reflection; yields null on any failure
    static <T> T getPrivateField(Class cls, Object target, String name) {
        // Null is also the failure result, so a field that really holds null cannot be told apart
        // from a missing one.
        T result = null;
        try {
            Field declaredField = cls.getDeclaredField(name);
            declaredField.setAccessible(true);
            //noinspection unchecked
            result = (T) declaredField.get(target);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Failures such as a missing field or a value of the wrong type are swallowed and leave the
     * target unchanged.
     */
    static <T> void setPrivateField(Class cls, Object target, String name, T value) {
        try {
            Field declaredField = cls.getDeclaredField(name);
            declaredField.setAccessible(true);
            declaredField.set(target, value);
        } catch (Exception ignored) {
        }
    }

    // Re-types image entries with a known video extension as videos in the media store
    static void refreshMediaTypes(Context context) {
        // Uses the combined files table on external storage, so a single query covers both images
        // and videos.
        Uri mediaUri = MediaStore.Files.getContentUri("external");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        // The selection keeps only rows whose media_type is 1, the image type.
        Cursor cursor = context.getContentResolver().query(mediaUri, new String[]{
                        MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.MEDIA_TYPE},
                String.format(Locale.US, "media_type = 1",
                        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), null, null
        );
        while (cursor.moveToNext()) {
            // Column 1 is DATA; the extension is lowercased before it is compared with each video
            // extension.
            String extension = FileUtils2.getExtension(cursor.getString(1)).toLowerCase();
            for (String videoExtension : EncryptLoader.VIDEO_EXTENSIONS) {
                if (extension.equals(videoExtension)) {
                    // Each matching row is updated by its _id from column 0 to the video media
                    // type held in values.
                    context.getContentResolver().update(mediaUri, values,
                            String.format(Locale.US, "_id=%d", cursor.getInt(0)), null);
                }
            }
        }
        cursor.close();
    }

    public static ArrayList<Integer> toList(int[] array) {
        // Sized to the array up front; elements are boxed in order.
        ArrayList<Integer> list = new ArrayList<Integer>(array.length);
        for (int i = 0; i < array.length; i++)
            list.add(array[i]);
        return list;
    }

    /**
     * Unboxes in order; a null element in the list would throw a NullPointerException.
     */
    public static int[] toIntArray(List<Integer> list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = list.get(i);
        return result;
    }

}
