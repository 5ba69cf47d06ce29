/*
 * Reference-counted single ImageLoader shared across screens. acquire creates it on first use and
 * counts one holder, release drops one holder and destroys the loader when the last one goes, and
 * getInstance reads it without counting.
 */
package com.evsavel.duprivacylock.fileencrypt;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.atomic.AtomicInteger;

final class SharedImageLoader
        extends ImageLoader {
    private static SharedImageLoader instance;
    private static AtomicInteger refCount = new AtomicInteger();

    public static SharedImageLoader acquire() {
        if (instance == null) {
            instance = new SharedImageLoader();
        }
        refCount.getAndIncrement();
        return instance;
    }

    public static SharedImageLoader getInstance() {
        return instance;
    }

    public static void release() {
        // getAndDecrement returns the count before the decrement, so 1 means this call released
        // the last holder.
        if (refCount.getAndDecrement() == 1) {
            instance.destroy();
            instance = null;

        }

    }
}
