/*
 * Defines what the home activity asks of the app drawer. The activity hands it the launcher and
 * the drag controller, pushes app lists into it (the whole set, added, removed or replaced apps)
 * and fades it with an alpha. It also asks about the drawer's state and its current page. The
 * default methods map other call names the activity uses onto the abstract ones, so an
 * implementation only writes those; dumpState does nothing.
 */
package unnamed;

import com.duapps.dulauncher.DragController;
import com.duapps.dulauncher.Launcher;

import java.util.ArrayList;

/**
 * The app drawer as the home activity drives it (AllAppsDianxin). Its alpha is 0 when hidden
 * and 1 when fully shown; the names the home activity calls are answered by the drawer's own.
 */
public interface AllAppsView {
    void setLauncher(Launcher launcher);

    void setDragController(DragController dragController);

    void setAlphaAnimated(float alpha, boolean animated);

    boolean isShowing();

    boolean isOpaque();

    void setApps(ArrayList list);

    void addApps(ArrayList list);

    void removeApps(ArrayList list);

    void replaceApps(ArrayList list);

    void onHidden();

    void setDisplayType(int displayType);

    int getDisplayType();

    void resetIndicator();

    void refreshDrawerGrid();

    boolean isCurrentFragmentAtTop();

    void collapseCurrentFragment();

    void detachAdapter();

    /** Whether a folder is open in the drawer (back and closeAllApps close it first). */
    default boolean isOpenFully() {
        // Without an override, no folder ever counts as open.
        return false;
    }

    default boolean isVisible() {
        return isShowing();
    }

    /** Closes what is open in the drawer's page (a folder); the drawer itself stays. */
    default void hide() {
        collapseCurrentFragment();
    }

    default void animateTo(float alpha, boolean animated) {
        setAlphaAnimated(alpha, animated);
    }

    default void updateApps(ArrayList list) {
        // An update goes through replaceApps, so an implementation handles both in one place.
        replaceApps(list);
    }

    default void reset() {
        resetIndicator();
    }

    default void refresh() {
        refreshDrawerGrid();
    }

    default void refreshTheme() {
        // A theme change only redraws the grid; this contract has no separate theme step.
        refreshDrawerGrid();
    }

    default void dumpState() {
    }
}
