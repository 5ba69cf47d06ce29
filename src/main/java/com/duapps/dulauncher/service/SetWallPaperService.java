/*
 * Handles wallpaper requests on the IntentService worker thread, choosing the source from the
 * integer "type" extra: 1 reads a package name from "pkg", 2 reads a file path from "path", and
 * any other value is ignored. Both paths wrap the value in a task object and pass it to
 * BackgroundExecutor, so onHandleIntent returns without waiting for the wallpaper to be applied.
 * Two static helpers decode a resource bitmap and cut a fixed-size window out of a larger bitmap.
 */
package com.duapps.dulauncher.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import unnamed.BackgroundExecutor;
import unnamed.FileWallpaperTask;
import unnamed.PackageWallpaperTask;

public class SetWallPaperService extends IntentService {

    public SetWallPaperService() {
        // "SWS" becomes the name of the IntentService worker thread.
        super("SWS");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing "type" extra yields -1 and falls to the default branch.
        switch (intent.getIntExtra("type", -1)) {
            case 1:
                applyPackageWallpaper(getApplicationContext(), intent.getStringExtra("pkg"));
                return;
            case 2:
                applyFileWallpaper(getApplicationContext(), intent.getStringExtra("path"));
                return;
            default:
                return;
        }
    }

  public static void applyPackageWallpaper(final Context context,
            final String value) {
        // A null package name queues no task.
        if (value == null) {
            return;
        }
        BackgroundExecutor.execute(new PackageWallpaperTask(context, value));
    }

    public static Bitmap decodeResourceBitmap(Resources resources, int resId) {
        BitmapFactory.Options optsFactory = new BitmapFactory.Options();
        optsFactory.inJustDecodeBounds = false;
        optsFactory.inDither = false;
        // inScaled lets BitmapFactory scale the decoded bitmap to the display density of the given
        // resources.
        optsFactory.inScaled = true;
        return BitmapFactory.decodeResource(resources, resId, optsFactory);
    }

    public static Bitmap cropBitmapCenter(Context context, Bitmap bitmap, int widthPixels, int heightPixels) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // The x offset splits the spare width evenly, but the y offset takes only a quarter of the
        // spare height, so the window sits above center; for a 1000x800 source and a 600x400
        // window, x=(1000-600)/2=200 and y=(800-400)/4=100.
        return Bitmap.createBitmap(bitmap, (srcWidth - widthPixels) / 2, (srcHeight - heightPixels) / 4, widthPixels, heightPixels);
    }

    public static void applyFileWallpaper(final Context appContext,
            final String path) {
        BackgroundExecutor.execute(new FileWallpaperTask(path, appContext));
    }
}
