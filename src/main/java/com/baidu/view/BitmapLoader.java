/*
 * Resolves a resource id to a Bitmap, first through a process-wide singleton holding a sparse
 * array of weak references keyed by resource id, then by decoding the resource. getBitmap is the
 * public entry and passes the context's Resources to loadBitmap, which returns null rather than
 * throwing when decoding fails or memory runs out.
 */
package com.baidu.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.SparseArrayCompat;

import com.baidu.util.log.ErrorLogger;

import java.lang.ref.WeakReference;

public final class BitmapLoader
{
    private static String TAG = BitmapLoader.class.getSimpleName();
    private static BitmapLoader instance;
    /**
     * Weak references let the garbage collector reclaim a bitmap, so a lookup hit can still yield
     * null.
     */
    private SparseArrayCompat<WeakReference<Bitmap>> cache = new SparseArrayCompat<WeakReference<Bitmap>>();

    private BitmapLoader()
    {
    }

    /**
     * Creates the single instance lazily; synchronized so concurrent first calls share one object.
     */
    private static synchronized BitmapLoader getInstance()
    {
        if (instance == null)
        {
            instance = new BitmapLoader();
        }
        return instance;
    }

    private static Bitmap loadBitmap(Resources resources, int id)
    {

        Bitmap bitmap;
        try
        {
            WeakReference ref = getInstance().cache.get(id);
            if (ref != null)
            {
                bitmap = (Bitmap) ref.get();
                if (bitmap == null)
                {

                    // Drop the cleared entry so the slot no longer holds a dead reference, then
                    // fall through to decoding.
                    getInstance().cache.delete(id);
                }
                else
                {
                    return bitmap;
                }
            }

            bitmap = BitmapFactory.decodeResource(resources, id);
            if (bitmap != null)
            {
                return bitmap;
            }
            // Reached only when decodeResource returned null; a collection is requested before the
            // method returns null.
            System.gc();
        }
        catch (OutOfMemoryError e)
        {
            // Out of memory: log it and request a collection so a later call has a better chance,
            // then return null.
            ErrorLogger.logThrowable(e);
            System.gc();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            ErrorLogger.logThrowable(e);
        }

        getInstance();

        return null;
    }

    public static Bitmap getBitmap(Context context, int resourceId)
    {
        return loadBitmap(context.getResources(), resourceId);
    }

}
