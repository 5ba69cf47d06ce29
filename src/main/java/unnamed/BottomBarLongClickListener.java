/*
 * Long-click handler for the dock's bar.
 */
package unnamed;

import android.view.View;

import com.duapps.dulauncher.Launcher;

/**
 * A long press on the dock's bar opens the screen manager.
 */
public class BottomBarLongClickListener implements View.OnLongClickListener {
    private final Launcher launcher;

    public BottomBarLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean onLongClick(View v) {
        // While the workspace is locked it returns false, so the press is not consumed and the
        // view's other handling goes on; otherwise the screen manager opens and the press is
        // consumed.
        if (launcher.isWorkspaceLocked()) {
            return false;
        }
        launcher.showScreenManager();
        return true;
    }
}
