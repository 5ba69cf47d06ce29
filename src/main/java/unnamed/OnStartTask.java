/*
 * A Runnable that calls StatisticsAgent.resume when run, when the home activity returns to the
 * front.
 */
package unnamed;

import com.duapps.dulauncher.Launcher;

/**
 * The home activity came to the front: the usage counters note it.
 */
public class OnStartTask implements Runnable {
    private final Launcher launcher;

    public OnStartTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        StatisticsAgent.resume();
    }
}
