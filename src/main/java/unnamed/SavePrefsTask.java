/*
 * Defers Launcher.savePreferences with the given preferences until run, so whoever runs it picks
 * the thread; both references are held until then.
 */
package unnamed;

import com.duapps.dulauncher.Launcher;

/**
 * Writes the locale and network codes to the launcher's file, off the main thread.
 */
public class SavePrefsTask implements Runnable {
    private final Launcher launcher;
    private final LauncherPreferences preferences;

    public SavePrefsTask(Launcher launcher, LauncherPreferences preferences) {
        this.launcher = launcher;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        Launcher.savePreferences(launcher, preferences);
    }
}
