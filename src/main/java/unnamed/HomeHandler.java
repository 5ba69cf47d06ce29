/*
 * Handler bound to the main looper, so its messages run on the main thread whatever thread sends
 * them. Only message 2 acts, closing the drawer bar found through the DrawerBarHome; other codes
 * are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duapps.dulauncher.view.drawer.DrawerBarHome;

/**
 * Message 2 comes when a dragged app rested 300 ms over the drawer's home zone: the drawer closes
 * so that the app can be dropped on the home screen.
 */
public class HomeHandler extends Handler {
    private final DrawerBarHome home;

    public HomeHandler(DrawerBarHome home) {
        super(Looper.getMainLooper());
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            DrawerBarHome.getDrawerBar(home).closeDrawer();
        }
    }
}
