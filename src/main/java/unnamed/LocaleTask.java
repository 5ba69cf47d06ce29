/*
 * Fills a fresh LauncherPreferences through Launcher.loadPreferences on a background thread and
 * stores it with Launcher.setLauncherPreferences from that same thread; nothing runs on the main
 * thread afterwards.
 */
package unnamed;

import android.os.AsyncTask;

import com.duapps.dulauncher.Launcher;

/**
 * Reads the stored locale and network codes once, off the main thread, and keeps them for the
 * home activity's next check.
 */
public class LocaleTask extends AsyncTask<Void, Void, Void> {
    private final Launcher launcher;

    public LocaleTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected Void doInBackground(Void... params) {
        LauncherPreferences preferences = new LauncherPreferences();
        Launcher.loadPreferences(launcher, preferences);
        Launcher.setLauncherPreferences(preferences);
        return null;
    }
}
