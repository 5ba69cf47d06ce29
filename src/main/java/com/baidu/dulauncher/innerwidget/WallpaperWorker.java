package com.baidu.dulauncher.innerwidget;

/**
 * is the thread to do some background work in Wallpaper change widget
 * 
 */
class WallpaperWorker extends Thread {
    protected volatile boolean cancelled = false;
    /**
     * default constructor
     * @param wallpaperChangeWidget
     */
    public WallpaperWorker(WallpaperChangeWidget wallpaperChangeWidget) {

    }

    /**
     * cancel the thread
     * @param mayInterruputIfRunning 
     */
    public final void cancel(boolean mayInterruputIfRunning) {
        // Only sets the flag and never interrupts the thread, so work stops only where cancelled
        // is checked.
        this.cancelled = true;
    }
}
