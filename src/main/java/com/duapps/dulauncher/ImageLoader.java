/*
 * A single shared instance shows app icons and records which folder listeners follow each app's
 * badge. loadIcon sets an already loaded bitmap at once. Otherwise it loads the bitmap through the
 * icon cache on a background executor and posts the result back to the view's thread. subscribe
 * keeps weak references under the instance lock and prunes cleared ones as it goes.
 */
package com.duapps.dulauncher;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.BackgroundExecutor;

/**
 * Loads the icons of the apps that folders show, and keeps for each app the folder views that
 * show its badge count. An icon that is not loaded yet comes from the icon cache off the main
 * thread.
 */
public final class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    /**
     * Weak references mean a listener is not kept alive just by being subscribed.
     */
    private final HashMap<AppInfo, ArrayList<WeakReference<FolderInfo.FolderListener>>> subscribers =
            new HashMap<AppInfo, ArrayList<WeakReference<FolderInfo.FolderListener>>>();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /** Shows the app's icon in view once it is loaded (at once if it is). */
    public void loadIcon(final AppInfo info, final ImageView view) {
        if (info.icon != null) {
            view.setImageBitmap(info.icon);
            return;
        }
        // The cache is fetched on the calling thread before the background work starts.
        final IconCache iconCache = LauncherApplication.getInstance().getIconCache();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap icon = info.getIcon(iconCache);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been rebound to another app meanwhile, so the bitmap
                        // is set only if the view's tag is still info. A caller must therefore tag
                        // the view with info.
                        if (view.getTag() == info) {
                            view.setImageBitmap(icon);
                        }
                    }
                });
            }
        });
    }

    /** The listener (a folder icon or group) shows the app's badge count. */
    public synchronized void subscribe(AppInfo info, FolderInfo.FolderListener listener) {
        ArrayList<WeakReference<FolderInfo.FolderListener>> list = subscribers.get(info);
        if (list == null) {
            list = new ArrayList<WeakReference<FolderInfo.FolderListener>>();
            subscribers.put(info, list);
        }
        // Cleared references are dropped during the scan. A match returns early and leaves the
        // rest of the list unpruned.
        for (Iterator<WeakReference<FolderInfo.FolderListener>> it = list.iterator(); it.hasNext();) {
            FolderInfo.FolderListener existing = it.next().get();
            if (existing == null) {
                it.remove();
            } else if (existing.equals(listener)) {
                return;
            }
        }
        list.add(new WeakReference<FolderInfo.FolderListener>(listener));
    }
}
