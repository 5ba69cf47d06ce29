/*
 * Shows the selected group in the recently-installed folder. lastIndex is ignored, so each
 * selection shows its group even when it equals the one before.
 */
package unnamed;

import com.duapps.dulauncher.view.RecentInstallFolder;

/**
 * The recently-installed folder shows the group that the slide bar selected once the ball came to rest.
 */
public class ChangeEndListener implements SelectionChangeListener {
    private final RecentInstallFolder folder;

    public ChangeEndListener(RecentInstallFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onSelectionChanged(int selectedIndex, int lastIndex) {
        folder.showGroup(selectedIndex);
    }
}
