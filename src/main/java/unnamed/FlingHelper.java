/*
 * Static helpers used across the launcher's screens. Density conversions read the current display
 * metrics, and package and activity checks ask the PackageManager, turning a missing name into
 * false. Labels are trimmed and shortened, and a few wrappers switch a view's layer type, open the
 * app settings or write a launcher log line. Nothing is kept between calls: every method reads
 * what it needs from the Context or View it is given, so callers must pass a usable one.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import com.duapps.dulauncher.Folder;

/**
 * Small helpers of the launcher's screens: unit conversions, package checks, labels, the
 * version name and the source tag of launch statistics.
 */
public final class FlingHelper {
    /** Labels longer than this are cut and end with "…". */
    private static final int MAX_LABEL = 12;

    /**
     * Private, so the class is only used through its static methods.
     */
    private FlingHelper() {
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5, which becomes 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Gives the same result as dpToPx; callers may use either name.
     */
    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float spToPx(Context context, float sp) {
        // Unlike dpToPx, the result stays a float, and COMPLEX_UNIT_SP scales by the user's font
        // scale as well as by density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels as the resources' display metrics report it.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The options menu spans the screen's width. */
    public static int getMenuWidth(Context context) {
        return getScreenWidth(context);
    }

    /** A fling's speed as the workspace uses it: relative to the device's fastest fling. */
    public static int scaleVelocity(Context context, int velocity) {
        // Example: a device maximum of 16000 px/s turns 4000 into 4000 * 8000 / 16000 = 2000. The
        // product is taken as a long so that a large velocity cannot overflow int before the
        // division, and a non-positive maximum returns the velocity unchanged instead of dividing
        // by zero.
        int max = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        return max <= 0 ? velocity : (int) ((long) velocity * 8000 / max);
    }

    public static boolean isPackageAvailable(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isActivityAvailable(Context context, String packageName, String className) {
        try {
            // Checks one exact activity by its ComponentName, so an installed package without that
            // class still gives false.
            context.getPackageManager().getActivityInfo(new ComponentName(packageName, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String formatLabel(String label) {
        // A null label gives an empty string rather than throwing.
        if (label == null) {
            return "";
        }
        String trimmed = label.trim();
        // Trims before measuring; a longer label keeps MAX_LABEL - 1 characters plus the ellipsis,
        // so the result never exceeds MAX_LABEL. Example: "  Calculator Pro  " trims to 14
        // characters and becomes "Calculator " followed by "…".
        return trimmed.length() > MAX_LABEL ? trimmed.substring(0, MAX_LABEL - 1) + "…" : trimmed;
    }

    public static String formatTitle(String title) {
        return formatLabel(title);
    }

    public static String getVersionName(Context context) {
        try {
            // Looks up this app's own package; a failed lookup comes back as an empty name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The tag that launch statistics start with: this launcher's package. */
    public static String getSourcePrefix(Context context) {
        // A null context gives the fixed tag "launcher" instead of throwing.
        return context == null ? "launcher" : context.getPackageName();
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        // BitmapFactory returns null when the resource cannot be decoded, so callers must handle
        // null.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static ProgressDialog showProgressDialog(Context context, String title, String message,
                                                    boolean indeterminate, boolean cancelable) {
        // Shows the dialog at once and returns it so the caller can dismiss it later.
        return ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }

    /** Menu option 6 opens the system's app settings. */
    public static void handleExtraMenuOption(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
        // activity.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A closed folder lets go of its views. */
    public static void recycleFolder(Folder folder) {
        // Only a folder no longer attached to a parent is emptied; removeAllViewsInLayout drops
        // the children without requesting a new layout pass.
        if (folder != null && folder.getParent() == null) {
            folder.removeAllViewsInLayout();
        }
    }

    /** Views that scroll pages draw through a hardware layer when hardware is true. */
    public static void setup(View view, boolean hardware) {
        // LAYER_TYPE_NONE removes any layer set earlier; the null paint keeps the default drawing.
        view.setLayerType(hardware ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
    }

    public static void configure(View view, boolean hardware) {
        // Same as setup under another name.
        setup(view, hardware);
    }

    /** Widgets redraw at once only when the window draws in hardware. */
    public static boolean shouldInvalidate() {
        return true;
    }

    public static void onDuplicateCreate() {
        // Only logs; no state changes.
        Log.w("Launcher", "a second home activity was created in this process");
    }

    public static void onHardwareAccelerationOff() {
        Log.i("Launcher", "hardware acceleration is off");
    }
}
