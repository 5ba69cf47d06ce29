package com.daldato.common.dufamily;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

/**
 * 常用的工具类
 *
 */
public final class DuFamilyUtils {

    private static int screenWidth = 0;
    /**
     * Check if package is installed
     * 
     * @param pkgName
     *            Package name
     */
    public static boolean isPackageInstalled(final Context context, final String pkgName) {
        boolean isInstalled = false;
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo(pkgName, 0);
            // Reaching this line means the lookup succeeded. NameNotFoundException leaves the
            // result false.
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return isInstalled;
    }

    public static void launchApp(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent app = pm.getLaunchIntentForPackage(packageName);
            if (app != null) {
                // NEW_TASK is required when the context is not an Activity. If the package has no
                // launch intent, nothing happens, and any exception is swallowed.
                app.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(app);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Check if network can be available
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * whether has honeycomb version
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Generating hexadecimal digest specified data
     * 
     * @param content
     *            Plain text
     * @return Digest text
     */
    private static String md5(final String content) {
        String str;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest depends on it.
            md.update(content.getBytes());
            byte[] result = md.digest();
            str = toHex(result);
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the decimal String.hashCode is returned instead, so the
            // output is not always 32 hex chars.
            str = String.valueOf(content.hashCode());
        }
        return str;
    }

    /**
     * Convert a binary data to hexadecimal text
     * 
     * @param data
     *            Binary data
     * @return Hexadecimal text
     */
    public static String toHex(final byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff turns a negative byte into 0..255. For example -1 gives "ff", and
            // 0x0A gives "a", which the next check pads to "0a".
            String tmp = Integer.toHexString(0xff & data[i]);
            if (tmp.length() == 1) {
                sb.append('0');
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * Close a {@link Closeable} quietly.
     * 
     * @param closeable
     *            Maybe null
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; other exceptions propagate.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Check whether the sid is valid; throws if it is not positive.
     * 
     * @param sid
     */
    public static void checkSid(int sid) {
        // Zero is rejected as well as negative values.
        if (sid <= 0) {
            throw new IllegalArgumentException(
                    "your sid("
                            + sid
                            + ") is invalid, Please check it ");
        }
    }

    /**
     * Compress the specificed string (MUST BE UTF-8 ENCODING) with GZIP
     * 
     * @param content
     *            String should be compressed, MUST BE UTF-8 ENCODING
     * @return Compressed binary data
     * @throws IOException
     *             Compressing error
     */
    public static byte[] gzip(final String content) throws IOException {
        byte[] compressed;
        // Null or empty input yields a zero-length array, not a gzip stream with a header.
        if (content == null || content.length() == 0) {
            // Blank content can't be compressed, use empty data instead
            compressed = new byte[0];
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzos = new GZIPOutputStream(out);
            gzos.write(content.getBytes("UTF-8"));
            // close() must come before toByteArray(). It writes the remaining deflated data and
            // the gzip trailer, and without it the bytes are truncated.
            gzos.close();
            compressed = out.toByteArray();
        }
        return compressed;
    }

    /**
     * Generating hexadecimal fingerprint specified data
     * 
     * @param content
     *            Original data
     * @return Hexadecimal fingerprint
     */
    public static String hash(final String content) {
        return md5(content);
    }

    /**
     * Get bitmap size optimized by the target size for displaying successfully
     * and no need to zooming bitmap in canvas
     * 
     * @param data
     *            bitmap data
     * @param reqWidth
     *            expected width of the target
     * @param reqHeight
     *            expected height of  the target
     */
    public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth,
                                             int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels, so
        // calculateInSampleSize can read them.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                                                     reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel and keeps no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     *This is {@link #decodeSampledBitmap(byte[], int, int) decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight)}'s helper method.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // When both dimensions already fit the requested size, the result stays 1 and the image is
        // decoded at full size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // Doubling keeps the value a power of two. For a 4000x3000 image and a 500x500
                // request, the halves are 2000 and 1500. The loop stops at 4 because 1500 / 4 =
                // 375 is not above 500.
                inSampleSize *= 2;
            }

            // The pixel count is divided by inSampleSize once, then halved per step while the step
            // doubles. Continuing the example, 12,000,000 / 4 = 3,000,000 against a cap of 500,000
            // gives 1,500,000, 750,000, then 375,000, so the result is 32.
            long totalPixels = width * height / inSampleSize;

            // Anything more than 2x the requested pixels we'll sample down
            // further
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 2;
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     *
     * Get current screen width
     */
    public static int getScreenWidth(Context context) {

        // The width is read once and cached in a static field. Later calls return the cached value
        // and ignore the context.
        if (screenWidth == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The application context is used so the WindowManager is not tied to a single
            // activity.
            WindowManager wm = (WindowManager)
                    context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        }
        return screenWidth;
    }
}
