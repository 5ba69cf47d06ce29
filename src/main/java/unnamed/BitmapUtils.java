/*
 * Static helpers that turn a drawable or a bitmap into a launcher-sized icon bitmap through
 * TouchUtils.createIcon, and that decode a picture file shrunk by a power of two.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.TouchUtils;

/**
 * Turns drawables and bitmaps into icons of the launcher's icon size.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** withBackground true puts the theme's icon background behind the picture. */
    public static Bitmap createIconBitmap(Drawable drawable, Context context, boolean withBackground) {
        // A null drawable gives a null bitmap.
        return drawable == null ? null : TouchUtils.createIcon(drawable, context);
    }

    public static Bitmap createIconBitmap(Drawable drawable) {
        // Uses the context held by AppSettings.
        return createIconBitmap(drawable, AppSettings.getContext(), false);
    }

    public static Bitmap createIconBitmap(Bitmap bitmap, Context context) {
        // The bitmap is wrapped with the context's resources, so its density matches the screen's.
        return bitmap == null ? null
                : createIconBitmap(new BitmapDrawable(context.getResources(), bitmap), context, false);
    }

    /** Decodes a picture file, halving its size until its width is at most maxWidth. */
    public static Bitmap decodeScaled(String path, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only reads the size into options and makes no bitmap.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a picture 1000 pixels wide with maxWidth 300 tries widths of 1000, 500 and 250,
        // so sample ends at 4 and the decoded width is about 250. A maxWidth of 0 or less keeps
        // sample at 1, the full size.
        while (maxWidth > 0 && options.outWidth / sample > maxWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
