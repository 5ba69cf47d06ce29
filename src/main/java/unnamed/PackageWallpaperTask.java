/*
 * When run, applies the wallpaper that a theme package provides, or restores the system default
 * for the names "default" and "system". An exception from either path is logged with the package
 * name and swallowed.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.support.v4.app.v;
import android.util.Log;

import java.io.InputStream;

/**
 * Sets the wallpaper that a theme package ships (its raw "lch_wallpaper"); "default" and
 * "system" go back to the system's own wallpaper.
 */
public final class PackageWallpaperTask implements Runnable {

    private final Context context;
    private final String pkg;

    public PackageWallpaperTask(Context context, String pkg) {
        this.context = context;
        this.pkg = pkg;
    }

    @Override
    public void run() {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        try {
            if ("default".equals(pkg) || "system".equals(pkg)) {
                // clear restores the system's default wallpaper, and no stream is read.
                wm.clear();
                return;
            }
            InputStream in = v.f(pkg, "lch_wallpaper");
            // A null stream leaves the current wallpaper as it is.
            if (in != null) {
                wm.setStream(in);
                in.close();
            }
        } catch (Exception e) {
            Log.w("SetWallPaperService", "theme wallpaper failed: " + pkg, e);
        }
    }
}
