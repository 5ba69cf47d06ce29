/*
 * Reads files bundled in the app's assets: whole text files, and images stored under
 * `dufamily/images` named by a hash of their source URL plus ".0", decoded to a requested size.
 * The singleton keeps the application context and lazily caches the image directory listing on the
 * first `getBitmap` call. `readAssetText` is static and needs no instance.
 */
package com.daldato.common.dufamily.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldato.common.dufamily.DuFamilyUtils;
import com.daldato.common.dufamily.DuLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * An assets file loader.
 */
public final class AssetLoader {

    private static AssetLoader instance = null;

    private Context context = null;

    /**
     * Null until the first `getBitmap` call; if listing fails, it stays an empty list, so no
     * bundled image is ever found.
     */
    private ArrayList<String> imageNames;

    private static final String TAG = "DuFamilyAssetManager";

    private AssetLoader(Context context) {
        this.context = context;
    }

    public static AssetLoader getInstance(Context context) {
        if (instance == null) {
            // The first caller's context fixes the loader for the whole process.
            instance = new AssetLoader(context.getApplicationContext());
        }

        return instance;
    }

    private void loadImageNames() {
        try {
            // The list is created before listing, so a failure leaves it empty rather than null,
            // which `getBitmap` relies on before calling `contains`.
            imageNames = new ArrayList<String>();

            String[] imageNameTable = context.getAssets().list("dufamily/images");
            for (String name : imageNameTable) {
                imageNames.add(name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get a bitmap from assets
     *
     * @param srcUrl    The source url of bitmap
     * @param reqWidth  The expect with of the bitmap
     * @param reqHeight The expect height of the bitmap
     * @return The bitmap
     */
    public final Bitmap getBitmap(String srcUrl, int reqWidth, int reqHeight) {
        // A null or empty URL returns null without touching the assets.
        if (srcUrl == null || srcUrl.length() == 0) {
            return null;
        }

        Bitmap bitmap = null;

        // The name has the form "<hash>.0" and must match the file names under `dufamily/images`.
        String key = DuFamilyUtils.hash(srcUrl) + ".0";

        if (imageNames == null) {
            loadImageNames();
        }

        // Checking the cached listing first avoids opening a missing asset; a miss returns null.
        if (imageNames.contains(key)) {
            bitmap = readBitmap(srcUrl, reqWidth, reqHeight);
        }

        return bitmap;
    }

    /**
     * Read a bitmap from assets
     * assets/dufamily/images/HASHED_SRC_URL.0
     */
    private Bitmap readBitmap(String srcUrl, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        InputStream in = null;
        // Recomputes the same hash as `getBitmap`, so both must build the path the same way.
        String key = DuFamilyUtils.hash(srcUrl);

        try {
            in = context.getAssets().open("dufamily/images/" + key + ".0");

            if (in != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // The whole file is buffered in memory, because `decodeSampledBitmap` takes a byte
                // array rather than a stream.
                while ((len = in.read(buffer)) > 0) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                byte[] buff = byteArrayOutputStream.toByteArray();
                bitmap = DuFamilyUtils.decodeSampledBitmap(buff, reqWidth, reqHeight);
            }
        } catch (IOException e) {
            // A read failure is logged and the method returns null rather than throwing.
            DuLog.error(TAG, "getBitmapFromAssets- " + e);
        } finally {
            DuFamilyUtils.closeQuietly(in);
        }

        return bitmap;
    }

    /**
     * Returns the asset's bytes decoded with the platform default charset, as
     * `ByteArrayOutputStream.toString()` does. On an `IOException` it returns whatever was read
     * before the error, without rethrowing.
     */
    public static String readAssetText(Context context, String assetFile) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedInputStream in = null;

        try {
            in = new BufferedInputStream(context.getAssets().open(assetFile));

            byte[] buf = new byte[4096];

            int ret;

            while ((ret = in.read(buf)) > 0) {
                out.write(buf, 0, ret);
            }
        } catch (IOException e) {
            DuLog.error(TAG, "IOException :" + e.getMessage());
        } finally {
            DuFamilyUtils.closeQuietly(in);
        }

        return out.toString();
    }
}
