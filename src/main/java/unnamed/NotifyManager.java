/*
 * Posts one status-bar notification per notice, with its title, text and the app's icon, and
 * cancels it again by the same id. The notification id is the notice id's hash code, so showNotify
 * and cancelNotify reach the same entry. Tapping and dismissing each send a broadcast to
 * NotifyUIReceiver that carries the notice id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.daldato.library.notify.NotifyReceiver;
import com.daldato.notify.ui.NotifyUIReceiver;

/**
 * Posts and cancels a notice's status-bar notification. Its click and its deletion come back to
 * NotifyUIReceiver with the notice's id.
 */
public final class NotifyManager {

    private NotifyManager() {
    }

    static int notificationId(String notifyId) {
        // A null notice id maps to 0, so all notices without an id share one notification slot.
        return notifyId == null ? 0 : notifyId.hashCode();
    }

    private static PendingIntent broadcast(Context context, String action, String notifyId) {
        Intent intent = new Intent(action).setClass(context, NotifyUIReceiver.class)
                .putExtra(NotifyReceiver.EXTRA_NOTIFY_ID, notifyId);
        // The request code adds the action's hash to the notice's, so a notice's click and delete
        // intents normally get different codes and FLAG_UPDATE_CURRENT does not merge them.
        return PendingIntent.getBroadcast(context, notificationId(notifyId) + action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showNotify(Context context, NotifyItem item) {
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(item.title)
                .setContentText(item.text)
                .setContentIntent(broadcast(context, NotifyReceiver.ACTION_DO_FIRST_WORK, item.id))
                .setDeleteIntent(broadcast(context, NotifyReceiver.ACTION_DELETE_NOTIFICATION, item.id))
                .build();
        manager(context).notify(notificationId(item.id), notification);
    }

    public static void cancelNotify(String notifyId) {
        Context context = NotifyCenter.getContext();
        // Before NotifyCenter.init has run there is no context, and the call does nothing.
        if (context != null) {
            manager(context).cancel(notificationId(notifyId));
        }
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
