/*
 * On any broadcast it receives, tells the stored launcher to dismiss its dialogs. The intent and
 * context are not read, so the registration decides what triggers it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.dulauncher.Launcher;

/**
 * When the system closes its dialogs (the home key was pressed), the home activity closes its
 * own dialogs and menus.
 */
public class CloseDialogsReceiver extends BroadcastReceiver {
    private final Launcher launcher;

    public CloseDialogsReceiver(Launcher launcher, Object unused) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        launcher.dismissDialogs();
    }
}
