/*
 * Asks the launcher to update itself when a connectivity broadcast does not report a lost network.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the device gets a network, the owner (the home activity or the toolbox) reloads what it
 * fetches from the network.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final Context owner;

    public ConnectivityReceiver(Context owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as false, so a broadcast without it counts as connected. An owner
        // that is not a Launcher is passed over.
        if (!intent.getBooleanExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                && owner instanceof com.duapps.dulauncher.Launcher) {
            com.duapps.dulauncher.Launcher.requestSelfUpdate((com.duapps.dulauncher.Launcher) owner);
        }
    }
}
