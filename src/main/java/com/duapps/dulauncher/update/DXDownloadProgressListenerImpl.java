/*
 * Mirrors download progress into status bar notifications. All three callbacks turn byte counts
 * into a 0–100 percentage and funnel into updateNotification, which stores the latest percentage
 * in the progress field and fetches the NotificationManager on first use. While the download runs,
 * it posts an ongoing notification under id 1 that opens DownloadProgressActivity. On completion
 * it cancels id 1, and on failure it either logs the result or posts a dismissible error under id
 * 2 that opens Launcher. SelfUpdater's static downloading flag is set on each progress post, and
 * SelfUpdater.onDownloadFinished is called on completion unless the result is 2.
 */
package com.duapps.dulauncher.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.duapps.dulauncher.R;
import com.duapps.dulauncher.Launcher;

import unnamed.DXDownloadProgressListener;
import com.duapps.dulauncher.DebugConfig;
import unnamed.SelfUpdater;
import unnamed.DownloadCallback;
import unnamed.DownloadManager;

public class DXDownloadProgressListenerImpl implements DXDownloadProgressListener {
    /**
     * Holds the last percentage passed to updateNotification; onDownloadComplete reuses it because
     * it receives no byte counts.
     */
    private int progress;
    /**
     * Fetched by the first updateNotification call; showDownloadError is reached only through
     * updateNotification, so it is set by then.
     */
    private NotificationManager notificationManager;

    @Override
    public void onDownloadStart(Context context, String filename,
            long bytesSoFar, long totalBytes) {

        if (DebugConfig.verbose) {
            Log.v("DXDownloadProgressListenerImpl", "onDownloadStart, "
                    + "bytesSoFar:" + bytesSoFar
                    + ", totalBytes:" + totalBytes);
        }

        int progress = 0;
        if (totalBytes > 0) {
            // Multiplying by 100 before the long division keeps precision: 512 of 2048 bytes gives
            // 51200/2048 = 25. An unknown or zero total shows 0%.
            progress = (int) ((100 * bytesSoFar) / totalBytes);
        }
        updateNotification(context, progress, false, false, 0);
    }

    @Override
    public void onUpdateProgress(Context context, long bytesSoFar,
            long totalBytes) {

        if (DebugConfig.verbose) {
            Log.v("DXDownloadProgressListenerImpl",
                    "onUpdateProgress, " + "bytesSoFar:" + bytesSoFar
                    + ", totalBytes:" + totalBytes);
        }

        int progress = this.progress;
        // When either count is not positive, no notification is posted and the previous one stays
        // on screen.
        if (totalBytes > 0 && bytesSoFar > 0) {
            progress = (int) ((100 * bytesSoFar) / totalBytes);
            updateNotification(context, progress, false, false, 0);
        }
    }

    @Override
    public void onDownloadComplete(Context context, String filename,
            boolean success, int retryAfter, String newUri, int result) {

        if (DebugConfig.verbose) {
            Log.v("DXDownloadProgressListenerImpl",
                    "onDownloadComplete, " + "filename:" + filename
                    + ",success:" + success + ", retryAfter:" + retryAfter
                    + ", newUri:" + newUri + ", result:" + result);
        }

        updateNotification(context, this.progress, true, success, result);
        if (result != 2) {
            SelfUpdater.onDownloadFinished();
        }
    }

    private void updateNotification(Context context, int progress,
            boolean isComplete, boolean isSuccess, int result) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        this.progress = progress;

        if (isComplete) {
            // The ongoing progress notification is removed whatever the outcome.
            notificationManager.cancel(1);
            if (isSuccess) {
                // After a successful download, the callback on the DownloadManager instance is
                // cleared.
                DownloadManager.getInstance(context.getApplicationContext())
                        .setCallback((DownloadCallback) null);
            } else {
                // A failure with result 1 is only logged and posts no error notification.
                if (result != 1) {
                    showDownloadError(context, result);
                } else {
                    if (DebugConfig.verbose) {
                        Log.e("DXUpdateLauncher", "download error:result="
                                + result);
                    }
                }
            }
        } else {
            SelfUpdater.downloading = true;
            String title = context.getString(
                    R.string.update_download_message,
                    context.getString(R.string.launcher_application_name));

            Intent intent = new Intent(context, DownloadProgressActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT reuses the same PendingIntent on every progress post instead of
            // creating a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification n = new Notification();
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.update_statusbar_download);
            views.setImageViewResource(R.id.icon, R.drawable.app_update);
            views.setTextViewText(R.id.title, title);
            views.setTextViewText(R.id.percent, progress + "%");
            // The bar has a maximum of 100 and is determinate, matching the 0–100 percentage.
            views.setProgressBar(R.id.progress_bar, 100, progress, false);

            n.icon = R.drawable.app_update;
            n.when = 0;
            // An ongoing notification cannot be swiped away, so it stays until cancel(1) at
            // completion.
            n.flags = Notification.FLAG_ONGOING_EVENT;
            n.defaults = 0;
            n.sound = null;
            n.vibrate = null;
            n.contentIntent = pendingIntent;
            n.tickerText = title;
            n.contentView = views;

            notificationManager.notify(1, n);
        }
    }

    private void showDownloadError(Context context, int result) {
        String error = null;
        // Maps result codes to messages: 3, 7 and 9 are network errors, 4 and 5 are storage card
        // errors, and 6 is insufficient space. Any other code, for example 8, shows the unknown
        // error text.
        if ((result == 7)
                || (result == 3)
                || result == 9) {
            error = context.getString(R.string.update_download_error_network);
        } else if ((result == 4)
                || (result == 5)) {
            error = context.getString(R.string.update_download_error_sdcard);
        } else if (result == 6) {
            error = context
                    .getString(R.string.update_download_error_insuffient_space);
        } else {
            error = context.getString(R.string.update_download_error_unknown);
        }
        if (DebugConfig.verbose) {
            Log.e("DXUpdateLauncher", "download error:result=" + result);
        }

        Intent intent = new Intent(context, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, intent, 0);

        CharSequence title = context.getString(R.string.update_download_error_title);
        Notification notification = new Notification(R.drawable.app_update,
                title, 0);
        // Tapping the error notification removes it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, title, error, contentIntent);
        // Id 2 differs from the progress id 1, so a later cancel(1) leaves the error notification
        // in place.
        notificationManager.notify(2, notification);
    }
}
