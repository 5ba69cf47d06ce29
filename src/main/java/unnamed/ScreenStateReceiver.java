/*
 * Bound to one launcher, acts only on ACTION_SCREEN_OFF: it first dismisses the dialogs and then
 * cancels any drag on the drag controller, and ignores every other action. The screen-off
 * broadcast reaches only receivers registered in code, so this receiver has to be registered at
 * runtime.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.dulauncher.Launcher;

/**
 * The screen was turned off: the home activity closes its dialogs and ends a running drag.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    private final Launcher launcher;

    public ScreenStateReceiver(Launcher launcher, Object unused) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            launcher.dismissDialogs();
            launcher.getDragController().cancelDrag();
        }
    }
}
