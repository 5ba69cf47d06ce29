package android.support.v4.app;

import android.app.ActivityThread;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the notice that a new theme is out.
 */
public final class NewThemeNotice {

    /** The notice's id; a newer theme replaces the older notice. */
    public static final int NOTICE_ID = 0x7e01;

    private NewThemeNotice() {
    }

    public static void post(String themeId) {
        Context app = ActivityThread.currentApplication();
        Intent open = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (open == null) {
            open = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        }
        open.putExtra("theme_id", themeId);
        PendingIntent pending = PendingIntent.getActivity(app, NOTICE_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notice = new Notification.Builder(app)
                .setSmallIcon(app.getApplicationInfo().icon)
                .setContentTitle(app.getApplicationInfo().loadLabel(app.getPackageManager()))
                .setContentText("New theme: " + themeId)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTICE_ID, notice);
    }
}
