/*
 * Main-looper handler of the home activity. Message 1 resumes statistics only if the launcher is
 * not paused when it arrives, so a pause within the delay leaves them off. Message 4 is passed
 * whole to the launcher, and any other code is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duapps.dulauncher.Launcher;

/**
 * The home activity's main-thread messages: 1 comes two seconds after a resume while statistics
 * were off, and resumes them then; 4 brings the categories that the shake sorting asked for.
 */
public class LauncherHandler extends Handler {
    private final Launcher launcher;

    public LauncherHandler(Launcher launcher) {
        super(Looper.getMainLooper());
        this.launcher = launcher;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !Launcher.isPaused(launcher)) {
            StatisticsAgent.resume();
        } else if (msg.what == 4) {
            launcher.handleDelayedMessage(msg);
        }
    }
}
