/*
 * Holds aliases for the platform's external-application broadcast actions and their
 * changed-package-list extra, plus an equality check for bitmaps that tolerates null.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Names of the system's broadcasts for apps on external storage, and a bitmap comparison.
 */
public final class Utilities {
    public static final String ACTION_EXTERNAL_APPS_AVAILABLE = Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE;
    public static final String ACTION_EXTERNAL_APPS_UNAVAILABLE = Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE;
    public static final String EXTRA_PACKAGES = Intent.EXTRA_CHANGED_PACKAGE_LIST;

    private Utilities() {
    }

    /** True when both bitmaps hold the same pixels (or both are null). */
    public static boolean isSameBitmap(Bitmap a, Bitmap b) {
        // If either side is null, they are equal only when both are null, so sameAs is never
        // called on a null bitmap.
        if (a == null || b == null) {
            return a == b;
        }
        // sameAs compares dimensions, config and pixel data, so two distinct bitmap objects can
        // still count as the same.
        return a.sameAs(b);
    }
}
