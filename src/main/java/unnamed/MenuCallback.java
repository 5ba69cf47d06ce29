/*
 * Forwards each options-menu selection to the home activity's onOptionsItemSelected and ignores
 * menu mode changes.
 */
package unnamed;

import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;
import com.duapps.dulauncher.Launcher;

/**
 * Hands the options menu's choices to the home activity.
 */
public class MenuCallback implements MenuBuilder.Callback {
    private final Launcher launcher;
    private final int featureId;

    public MenuCallback(Launcher launcher, int featureId) {
        this.launcher = launcher;
        this.featureId = featureId;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // The menu treats the item as handled exactly when the launcher's handler returns true.
        return launcher.onOptionsItemSelected(item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }
}
