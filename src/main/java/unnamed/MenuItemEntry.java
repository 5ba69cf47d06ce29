/*
 * An immutable record that pairs a menu item with the row and column it has in the icon menu.
 */
package unnamed;

import android.view.MenuItem;

import com.duapps.dulauncher.view.CustomIconMenuView;

/**
 * A menu item that gets a "new" badge, with its row and column in the icon menu.
 */
public class MenuItemEntry {
    public final MenuItem item;
    /**
     * Row and column are stored as given and are not checked against the menu's size.
     */
    public final int row;
    public final int column;

    public MenuItemEntry(CustomIconMenuView menu, MenuItem item, int row, int column) {
        this.item = item;
        this.row = row;
        this.column = column;
    }
}
