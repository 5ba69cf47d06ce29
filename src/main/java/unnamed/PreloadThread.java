/*
 * On its own thread named launcher-preload, walks a copy of the model's all-apps list and asks
 * each app for its icon through the launcher's icon cache. Because it iterates a copy, the model's
 * own list is not read during the loop. LauncherApplication.preloaded becomes true only after
 * every app has been asked.
 */
package unnamed;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;

import java.util.ArrayList;

/**
 * After the first load, fills the icon cache with the drawer's icons in the background so that
 * the drawer opens at once.
 */
public class PreloadThread extends Thread {
    private final Launcher launcher;

    public PreloadThread(Launcher launcher) {
        super("launcher-preload");
        this.launcher = launcher;
    }

    @Override
    public void run() {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(launcher.getModel().getAllAppsListInstance().data);
        for (AppInfo app : apps) {
            app.getIcon(launcher.getIconCache());
        }
        LauncherApplication.preloaded = true;
    }
}
