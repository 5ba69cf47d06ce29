/*
 * Click listener that tells the DrawerBar it was built with to close the drawer on every click,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.duapps.dulauncher.view.drawer.DrawerBar;

/**
 * The drawer's home button closes the drawer.
 */
public class HomeClickListener implements View.OnClickListener {
    private final DrawerBar bar;

    public HomeClickListener(DrawerBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.closeDrawer();
    }
}
