/*
 * Forwards a wallpaper change to the launcher by invalidating its drag layer, so the layer is
 * redrawn.
 */
package unnamed;

import com.duapps.dulauncher.Launcher;

/**
 * When the wallpaper changed, the home screen is redrawn over it.
 */
public class WallpaperListener {
    private final Launcher launcher;

    public WallpaperListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onWallpaperChanged() {
        // The drag layer may not exist yet, and in that case the change is ignored.
        if (launcher.getDragLayer() != null) {
            launcher.getDragLayer().invalidate();
        }
    }
}
