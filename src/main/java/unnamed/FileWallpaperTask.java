/*
 * Decodes the picture in full, crops it to the wallpaper's desired size only when it covers that
 * size both ways, then sets it. Every failure is logged, not thrown.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.duapps.dulauncher.service.SetWallPaperService;

/**
 * Sets a picture file as the wallpaper, cut to the size the wallpaper wants when it is larger.
 */
public final class FileWallpaperTask implements Runnable {

    private final String path;
    private final Context context;

    public FileWallpaperTask(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        // A null path or a file that doesn't decode ends the task with a log line.
        if (bitmap == null) {
            Log.w("SetWallPaperService", "no picture at " + path);
            return;
        }
        WallpaperManager wm = WallpaperManager.getInstance(context);
        int w = wm.getDesiredMinimumWidth();
        int h = wm.getDesiredMinimumHeight();
        // With a desired 1440x1280, a 2000x1500 picture is cropped, while a 1000x2000 picture is
        // too narrow and is set uncropped. Desired sizes of 0 or less skip cropping.
        if (w > 0 && h > 0 && bitmap.getWidth() >= w && bitmap.getHeight() >= h) {
            bitmap = SetWallPaperService.cropBitmapCenter(context, bitmap, w, h);
        }
        try {
            wm.setBitmap(bitmap);
        } catch (Exception e) {
            Log.w("SetWallPaperService", "wallpaper failed: " + path, e);
        }
    }
}
