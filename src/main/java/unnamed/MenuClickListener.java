/*
 * Opens the home activity's options menu when the drawer bar's menu button is tapped.
 */
package unnamed;

import android.view.View;

import com.duapps.dulauncher.view.drawer.DrawerBar;

/**
 * The drawer's menu button opens the home activity's options menu.
 */
public class MenuClickListener implements View.OnClickListener {
    private final DrawerBar bar;

    public MenuClickListener(DrawerBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        // The bar's launcher field can be null, and a tap then does nothing.
        if (bar.launcher != null) {
            bar.launcher.openOptionsMenu();
        }
    }
}
