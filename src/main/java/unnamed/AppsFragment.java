/*
 * One page of the drawer's pager. onCreateView borrows a CellLayout from the launcher sized to the
 * model's grid, asks the model for the items of the page named in its arguments, and places each
 * app in the next vacant cell. onDestroyView hands the layout back through putAppsView. A long
 * press starts a copy drag with this fragment as the source. The other public methods give the
 * drawer fixed answers, for a page that does not scroll or hold folders.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.DragController;
import com.duapps.dulauncher.DragSource2;
import com.duapps.dulauncher.Folder;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import java.util.ArrayList;

/**
 * One page of the drawer: a grid of the page's apps (a tap launches one; a long press lifts a copy,
 * for the drawer bar's home and trash zones).
 */
public class AppsFragment extends Fragment implements View.OnLongClickListener, DragSource2 {
    /**
     * The borrowed layout: set between onCreateView and onDestroyView, null otherwise.
     */
    private CellLayout page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Launcher launcher = Launcher.getInstance();
        page = (CellLayout) launcher.getAppsView(launcher.getModel().getGrid());
        ArrayList items = new ArrayList();
        // appsfragment_page is the real page index that AppsPagerAdapter put in the arguments.
        launcher.getModel().loadPage(items, getArguments().getInt("appsfragment_page"));
        int[] cell = new int[2];
        for (Object o : items) {
            // Items that are not apps are skipped. Once findVacantCell finds no free cell, the
            // rest of the apps are skipped too, so a page never holds more than its grid.
            if (!(o instanceof AppInfo) || !page.findVacantCell(cell, 1, 1)) {
                continue;
            }
            View v = launcher.createItemView(R.layout.application_workspace, page, (AppInfo) o);
            v.setOnLongClickListener(this);
            // Each app takes a one-by-one cell at the spot findVacantCell wrote into cell.
            page.addViewToCellLayout(v, -1, (int) ((ItemInfo) o).id, new CellLayout.LayoutParams(cell[0], cell[1], 1, 1), true);
        }
        return page;
    }

    @Override
    public boolean onLongClick(View v) {
        // The view's tag is the item dragged; DRAG_ACTION_COPY leaves the app in the drawer while
        // a copy of it moves.
        Launcher.getInstance().getDragController().startDrag(v, this, v.getTag(), DragController.DRAG_ACTION_COPY);
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The launcher may be gone by the time the view is destroyed; then the layout is only
        // dropped.
        if (page != null && Launcher.getInstance() != null) {
            Launcher.getInstance().putAppsView(page);
        }
        // Cleared so that isCurrent reports false and a second destroy cannot hand the layout back
        // twice.
        page = null;
    }

    /** True while this page is the one the pager shows. */
    public boolean isCurrent() {
        // Needs the fragment resumed and its view made and on screen.
        return isResumed() && page != null && page.isShown();
    }

    /** A page doesn't scroll: it is always at its top. */
    public boolean isAtTop() {
        return true;
    }

    public void collapse() {
    }

    /** Folders open in the workspace, not in a drawer page. */
    public Folder getOpenFolder() {
        return null;
    }
}
