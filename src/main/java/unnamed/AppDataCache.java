package unnamed;

import com.duapps.dulauncher.AppInfo;

import java.util.HashMap;

/**
 * The apps already made from the package manager during a load, by component, so that a second
 * load does not make them again.
 */
public class AppDataCache extends HashMap<String, AppInfo> {
}
