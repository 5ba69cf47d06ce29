/*
 * Instances keep a Bitmap reference; recycle clears it and appends the instance to a shared static
 * list, guarded by that list's lock.
 */
package com.baidu.dulauncher.pool;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 可以回收到对象池中的图片
 *
 */
public final class PooledBitmap {
    private Bitmap bitmap;

    private static ArrayList<PooledBitmap> pool;

    static {
        pool = new ArrayList<PooledBitmap>();
    }

    private PooledBitmap() {

    }

    public void recycle() {
        bitmap = null;
        synchronized (pool) {
            pool.add(this);
        }
    }
}
