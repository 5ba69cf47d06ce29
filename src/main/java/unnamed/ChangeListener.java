/*
 * Works just like ChangeEndListener: each selection change calls showGroup with the new index, and
 * lastIndex is not read.
 */
package unnamed;

import com.duapps.dulauncher.view.RecentInstallFolder;

/**
 * The recently-installed folder shows the group that the slide bar selected while the ball moves.
 */
public class ChangeListener implements SelectionChangeListener {
    private final RecentInstallFolder folder;

    public ChangeListener(RecentInstallFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onSelectionChanged(int selectedIndex, int lastIndex) {
        folder.showGroup(selectedIndex);
    }
}
