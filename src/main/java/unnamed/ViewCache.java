/*
 * Pools CellLayout pages for reuse. putView empties a page and stores it, and getView takes the
 * most recently stored page or inflates a new one, then sets it to the requested grid. Inflation
 * uses the launcher, so setLauncher has to be called before a getView call finds the pool empty.
 */
package unnamed;

import android.view.View;

import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.CellLayoutSpec;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import java.util.ArrayList;

/**
 * Pages of the drawer (cell layouts) that were taken off the screen, kept to be used again.
 */
public class ViewCache {
    private final ArrayList<View> views = new ArrayList<View>();
    private Launcher launcher;

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /** A page of the spec's grid: a kept one or a new one. */
    public View getView(CellLayoutSpec spec) {
        // Taking from the end makes the pool a stack, and removing the last element shifts
        // nothing.
        CellLayout layout = views.isEmpty() ? null : (CellLayout) views.remove(views.size() - 1);
        if (layout == null) {
            // This is the only step that needs the launcher, so setLauncher must already have run.
            layout = (CellLayout) launcher.getLayoutInflater().inflate(R.layout.workspace_screen, null, false);
        }
        // A reused page may have held a different grid, so the size is reset on both paths.
        layout.setGridSize(spec.widthAxis, spec.heightAxis);
        return layout;
    }

    public void putView(View view) {
        // Views that are not CellLayout are dropped and never pooled.
        if (view instanceof CellLayout) {
            ((CellLayout) view).removeAllViews();
            // The page was emptied just above, so a page handed out again carries no old icons.
            views.add(view);
        }
    }

    public void clear() {
        // Drops every pooled page, so the next getView calls inflate new ones.
        views.clear();
    }
}
