/*
 * When run, first asks the launcher to set up its extras and then to check for a self-update, on
 * whatever thread runs it.
 */
package unnamed;

import com.duapps.dulauncher.Launcher;

/**
 * After the home screen loaded: the extras are set up and a known update is offered.
 */
public class PostLoadTask implements Runnable {
    private final Launcher launcher;

    public PostLoadTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Launcher.requestInitExtras(launcher);
        Launcher.requestSelfUpdate(launcher);
    }
}
