/*
 * Sorts ItemInfo objects in reading order; the model passed to the constructor is neither stored
 * nor used.
 */
package unnamed;

import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.LauncherModel;

import java.util.Comparator;

/**
 * Orders home-screen items by screen, then row, then column.
 */
public class WorkspaceComparator implements Comparator<Object> {
    public WorkspaceComparator(LauncherModel model) {
    }

    @Override
    public int compare(Object a, Object b) {
        // Any element that is not an ItemInfo throws ClassCastException.
        ItemInfo x = (ItemInfo) a;
        ItemInfo y = (ItemInfo) b;
        // Example: screen 1 sorts before screen 2 whatever the cells are; on the same screen, row
        // 1 column 3 sorts before row 2 column 0.
        if (x.screen != y.screen) {
            return Integer.compare(x.screen, y.screen);
        }
        if (x.cellY != y.cellY) {
            return Integer.compare(x.cellY, y.cellY);
        }
        return Integer.compare(x.cellX, y.cellX);
    }
}
