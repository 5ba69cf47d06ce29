/*
 * Holds every received notice in a static map keyed by id, and the action handlers in a second
 * static map, both guarded by the class lock. receive stores a notice and, unless its display type
 * is "splash", posts it at once through NotifyManager. Splash notices wait until fetchNotify picks
 * one. handleAction turns a clicked notice's type and value into a download start or an activity
 * launch, and counts the click with NotifyTracker. init must have run, directly or through
 * receive, before handleAction or the stored-copy branch of getImagePath uses the shared context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the notices received from the push service and does what they ask: a status-bar notice
 * is posted at once, a splash notice waits until a splash screen fetches it; a click runs the
 * notice's action.
 */
public final class NotifyCenter {

    private static Context context;
    private static final Map<String, NotifyItem> items = new LinkedHashMap<String, NotifyItem>();
    private static final Map<String, NotifyActionHandler> handlers = new LinkedHashMap<String, NotifyActionHandler>();

    private NotifyCenter() {
    }

    public static void init(Context ctx) {
        // The application context is kept when there is one, since it is stored statically and
        // outlives any activity.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** A notice from the push service. */
    public static synchronized void receive(Context ctx, NotifyItem item) {
        init(ctx);
        // A notice whose id is already stored replaces the old one but keeps its first place in
        // the map's order.
        items.put(item.id, item);
        // Every type other than "splash", including "notfdialog" and a null type, goes to the
        // status bar right away.
        if (!"splash".equals(item.display.type)) {
            NotifyManager.showNotify(context, item);
        }
    }

    public static synchronized NotifyItem findNotifyItem(String notifyId) {
        return items.get(notifyId);
    }

    public static synchronized void registerActionHandler(String handlerId, NotifyActionHandler handler) {
        handlers.put(handlerId, handler);
    }

    public static synchronized NotifyActionHandler findActionHandler(String handlerId) {
        // A null id returns null without touching the map.
        return handlerId == null ? null : handlers.get(handlerId);
    }

    /**
     * The notice's picture on this device: a local file given as its address, or the copy kept
     * under files/notify/<id>; null when there is none.
     */
    public static String getImagePath(String url, String notifyId) {
        if (url == null) {
            return null;
        }
        File file = url.startsWith("file://") ? new File(Uri.parse(url).getPath())
                : url.startsWith("/") ? new File(url)
                : new File(new File(context.getFilesDir(), "notify"), notifyId + ".img");
        // Only an existing file is returned, so a picture that has not been stored yet gives null.
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** Runs a clicked notice's action; returns whether one ran. */
    public static boolean handleAction(String notifyId, String type, String value, DownloadTask task) {
        // The click is counted first, even when no action follows.
        NotifyTracker.trackEvent(notifyId, "action_" + type);
        // A download with no task falls through to the intent branches, and none of them handles
        // "download", so it ends as no action.
        if ("download".equals(type) && task != null) {
            task.start();
            return true;
        }
        Intent intent = null;
        if ("url".equals(type) && value != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        } else if ("app".equals(type) && value != null) {
            // getLaunchIntentForPackage gives null for a package with no launcher activity, which
            // also ends as no action.
            intent = context.getPackageManager().getLaunchIntentForPackage(value);
        } else if ("dialog".equals(type)) {
            intent = new Intent().setClassName(context, "com.daldato.notify.ui.view.NotifySimplePushActivity")
                    .putExtra("extra_notify_id", notifyId);
        }
        if (intent == null) {
            Log.w("NotifyCenter", "no action " + type + " for " + notifyId);
            return false;
        }
        // NEW_TASK is required because the context used is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Hands the newest splash notice (null when there is none) to the splash screen. */
    public static void fetchNotify(ShowType showType, ShowCallback callback) {
        NotifyItem found = null;
        synchronized (NotifyCenter.class) {
            // Items are visited in insertion order and each splash match overwrites found, so the
            // last inserted splash notice wins.
            for (NotifyItem item : items.values()) {
                if ("splash".equals(item.display.type)) {
                    found = item;
                }
            }
        }
        // The callback runs after the lock is released, so a slow callback does not hold up
        // receive or the other lookups.
        callback.onFetched(found);
    }
}
