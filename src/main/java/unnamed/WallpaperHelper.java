/*
 * A lazily created, process-wide singleton that stores a visibility flag, a running flag set by
 * resume and pause, and a list of wallpaper listeners. notifyChanged calls each listener, and
 * release empties the list. The visibility and running flags are only stored and do not affect
 * notification.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Whether the home screen shows the system wallpaper behind it (hidden while the drawer covers
 * it), and who hears of wallpaper changes.
 */
public class WallpaperHelper {
    private static WallpaperHelper instance;
    private final ArrayList<WallpaperListener> listeners = new ArrayList<WallpaperListener>();
    private boolean visible = true;
    private boolean running;

    /**
     * Because the method is synchronized, two threads asking at once still share one instance.
     */
    public static synchronized WallpaperHelper getInstance() {
        if (instance == null) {
            instance = new WallpaperHelper();
        }
        return instance;
    }

    public void addListener(WallpaperListener listener) {
        listeners.add(listener);
    }

    /** The home window is see-through: the wallpaper shows. */
    public boolean isTransparent() {
        // Always true, because no state feeds it.
        return true;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void notifyChanged() {
        // Iterating over a copy lets a listener add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (WallpaperListener l : new ArrayList<WallpaperListener>(listeners)) {
            l.onWallpaperChanged();
        }
    }

    public void release() {
        // Only the listeners are cleared; the singleton stays, and listeners added afterwards are
        // notified again.
        listeners.clear();
    }
}
