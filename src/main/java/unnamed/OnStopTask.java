/*
 * Saves the workspace's current screen index under "pref_current_screen" through PreferenceStore
 * when run.
 */
package unnamed;

import com.duapps.dulauncher.Launcher;

/**
 * The home activity went to the back: the page it showed is stored.
 */
public class OnStopTask implements Runnable {
    private final Launcher launcher;

    public OnStopTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        PreferenceStore.putInt("pref_current_screen", Launcher.getWorkspace(launcher).getCurrentScreen(), false);
    }
}
