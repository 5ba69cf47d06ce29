/*
 * Keeps the last update announcement in static fields shared by every instance and decides when to
 * show the update dialog. setUpdateInfo fills both an UpdateInfo object and the separate name,
 * description, size and priority fields. check reads the stored info together with the
 * dialogVisible and downloading flags, which other code sets. An instance only supplies a context,
 * and once release clears it, check does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Keeps the newest update that the update server announced (the update receiver stores it) and
 * asks the user to download it.
 */
public class SelfUpdater {
    /** 1 when checking for updates is on. */
    public static int enabled = 1;
    /** Installs older than this must update. */
    public static int minVersion;
    public static String newVersionName;
    public static String fileSize;
    public static String description;
    public static int updatePriority;
    public static int noAskVersion;
    public static boolean dialogVisible;
    public static boolean downloading;
    private static UpdateInfo updateInfo;
    private Context context;

    public SelfUpdater(Context context) {
        this.context = context;
    }

    /** Stores what the update server announced. */
    public static void setUpdateInfo(int versionCode, String versionName, String desc, int priority, String size) {
        // Each call replaces the whole object, so a caller that kept the earlier UpdateInfo still
        // sees the old announcement.
        UpdateInfo info = new UpdateInfo();
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.priority = priority;
        updateInfo = info;
        newVersionName = versionName;
        description = desc;
        updatePriority = priority;
        fileSize = size;
        noAskVersion = versionCode;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Asks the user about the stored update; fromMenu true when the user asked for the check, which
     * asks the update server when no update is known (its announcement opens the dialog).
     */
    public void check(boolean fromMenu) {
        // The dialog opens only when an update is stored, no dialog is on screen and no download
        // is running.
        if (updateInfo != null && !dialogVisible && !downloading && context != null) {
            showUpdateDialog(context);
        } else if (updateInfo == null && fromMenu && context != null) {
            // With nothing stored, only a user-started check asks the server; an automatic check
            // stays quiet.
            UpdateManager.getInstance(context).scheduleCheckUpdate(true);
        }
    }

    public static void showUpdateDialog(Context context) {
        // The activity is named by a class-name string, and FLAG_ACTIVITY_NEW_TASK is needed
        // because the context may not be an activity.
        Intent intent = new Intent().setClassName(context, "com.duapps.dulauncher.update.DownloadAskActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the launcher's page in the app store. */
    public static void openUpdatePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // No app store on the device.
        }
    }

    public static void onDownloadFinished() {
        downloading = false;
    }

    public void release() {
        context = null;
    }

    public void destroy() {
        // Same as release: the context is cleared and the static announcement is kept.
        release();
    }
}
