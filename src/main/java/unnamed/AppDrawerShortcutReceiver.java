/*
 * A broadcast receiver bound to one Launcher: any broadcast it gets opens the app drawer animated,
 * whatever the intent holds.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.dulauncher.Launcher;

/**
 * The launcher's own "apps" shortcut was tapped somewhere: the drawer opens.
 */
public class AppDrawerShortcutReceiver extends BroadcastReceiver {
    private final Launcher launcher;

    /**
     * Only the launcher is kept.
     */
    public AppDrawerShortcutReceiver(Launcher launcher, Object unused) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        launcher.showAllApps(true);
    }
}
