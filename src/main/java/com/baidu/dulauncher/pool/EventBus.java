package com.baidu.dulauncher.pool;

import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.View;

import com.duapps.dulauncher.LauncherApplication;

/**
 * 管理系统中的所有子View节点的Cache
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class EventBus extends LruCache {

    @Override
    protected int sizeOf(Object key, Object value) {
        View view = (View) key;
        return view.getHeight() * view.getWidth();
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue,
                                Object newValue) {
        PooledBitmap pooledBitmap = (PooledBitmap) oldValue;
        pooledBitmap.recycle();
    }

    private static EventBus instance = null;

    public static EventBus getInstance() {
        if (instance == null) {
            DisplayMetrics metrics = LauncherApplication.getAppContext()
                    .getResources().getDisplayMetrics();
            // The capacity is screen pixels times 4 (the shift applies to the whole product). For
            // example, 1080×1920 gives 8,294,400.
            instance = new EventBus(metrics.widthPixels * metrics.heightPixels << 2);
        }

        return instance;
    }

    private EventBus(int maxSize) {
        super(maxSize);
    }

    /**
     * Called by a widget whose look has changed: its cached snapshot is dropped, so the next
     * snapshot is taken from the view as it is now.
     */
    public void register(View view) {
        remove(view);
    }
}
