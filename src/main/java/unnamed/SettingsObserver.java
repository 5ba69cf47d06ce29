/*
 * Its callbacks run on the main looper, so it can touch the launcher directly. Changes the
 * launcher made itself, or that arrive while the workspace is loading, are ignored. Any other
 * change only marks the launcher to reload when it resumes.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.duapps.dulauncher.Launcher;

/**
 * The favorites table changed behind the home activity's back (another app added a shortcut): it
 * reloads when it comes back.
 */
public class SettingsObserver extends ContentObserver {
    private final Launcher launcher;

    public SettingsObserver(Launcher launcher) {
        super(new Handler(Looper.getMainLooper()));
        this.launcher = launcher;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!selfChange && !Launcher.isWorkspaceLoading(launcher)) {
            launcher.setLoadOnResume();
        }
    }
}
