/*
 * An LruCache that maps views to PooledBitmap snapshots and weighs them in pixels. Each entry's
 * size is taken once from its view and remembered, and every value that leaves the cache is
 * recycled.
 */
package com.baidu.dulauncher.pool;

import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.IdentityHashMap;
import java.util.Map;

import com.duapps.dulauncher.LauncherApplication;

/**
 * 管理系统中的所有子View节点的Cache
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ViewSnapshotCache extends LruCache {

    // Stores the size of each value, keyed by identity, so an entry keeps the weight it was added
    // with even if its view is later resized. LruCache needs sizeOf to stay constant for an entry.
    private final Map<Object, Integer> mEntrySizes = new IdentityHashMap<Object, Integer>();

    @Override
    protected int sizeOf(Object key, Object value) {
        Integer size = mEntrySizes.get(value);
        if (size == null) {
            View view = (View) key;
            // A view with no height or width yet gives size 0, so it weighs nothing.
            size = view.getHeight() * view.getWidth();
            mEntrySizes.put(value, size);
        }
        return size;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue,
                                Object newValue) {
        // LruCache calls entryRemoved outside its lock while sizeOf runs inside it, so here the
        // map is touched under the same monitor.
        if (oldValue != newValue) {
            synchronized (this) {
                mEntrySizes.remove(oldValue);
            }
        }
        // Recycled here, so a snapshot must not be drawn after it leaves the cache.
        PooledBitmap pooledBitmap = (PooledBitmap) oldValue;
        pooledBitmap.recycle();
    }

    private static ViewSnapshotCache instance = null;

    public static ViewSnapshotCache getInstance() {
        if (instance == null) {
            DisplayMetrics metrics = LauncherApplication.getAppContext()
                    .getResources().getDisplayMetrics();
            // The capacity is screen pixels times 4 (the shift applies to the whole product). For
            // example, 1080×1920 gives 8,294,400.
            instance = new ViewSnapshotCache(metrics.widthPixels * metrics.heightPixels << 2);
        }

        return instance;
    }

    private ViewSnapshotCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Called by a widget whose look has changed: its cached snapshot is dropped, so the next
     * snapshot is taken from the view as it is now.
     */
    public void invalidate(View view) {
        remove(view);
    }
}
