/*
 * A Runnable that reads the current theme package when it runs, not when it is built, and passes
 * that package to ThemeManager.setWallpaperFromTheme.
 */
package unnamed;

import com.duapps.dulauncher.Launcher;

/**
 * A theme was applied: its wallpaper becomes the system wallpaper.
 */
public class ThemeWallpaperTask implements Runnable {
    private final Launcher launcher;

    public ThemeWallpaperTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        com.baidu.launcher.i18n.theme.ThemeManager.setWallpaperFromTheme(com.baidu.launcher.i18n.theme.ThemeManager.getCurrentThemePackage());
    }
}
