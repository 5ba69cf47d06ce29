/*
 * Walks every child of one cell layout and refreshes the icons whose target package is in the
 * given set. For each, the icon is fetched again from the workspace's icon cache, the label is
 * read again from the package manager, and both are put back on the view.
 */
package unnamed;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.IconDrawable;
import com.duapps.dulauncher.Workspace;

import java.util.HashSet;

/**
 * After packages were updated, gives the icons of one screen that belong to them their new icon
 * and label.
 */
public class PackageChangeTask implements Runnable {
    private final Workspace workspace;
    private final CellLayout layout;
    private final HashSet packages;
    private final PackageManager pm;

    public PackageChangeTask(Workspace workspace, CellLayout layout, HashSet packages, PackageManager pm) {
        this.workspace = workspace;
        this.layout = layout;
        this.packages = packages;
        this.pm = pm;
    }

    @Override
    public void run() {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            // Only TextView children tagged with an AppInfo are touched, and all other children
            // are skipped.
            if (!(view.getTag() instanceof AppInfo) || !(view instanceof TextView)) {
                continue;
            }
            AppInfo info = (AppInfo) view.getTag();
            ComponentName name = info.getTargetComponent();
            // The set is raw, so contains is checked against the package name string, and entries
            // of other types never match.
            if (name == null || !packages.contains(name.getPackageName())) {
                continue;
            }
            // The icon is cleared before the cache is asked, and the result becomes the new icon.
            info.icon = null;
            info.setIcon(info.getIcon(workspace.getIconCache()));
            try {
                // An activity that the package no longer has throws NameNotFoundException. That
                // view then keeps its old text and drawable, although its AppInfo already has the
                // new icon.
                info.title = pm.getActivityInfo(name, 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            TextView text = (TextView) view;
            text.setText(info.title);
            // The new icon goes above the text, at its own intrinsic size.
            text.setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(info.icon), null, null);
        }
    }
}
