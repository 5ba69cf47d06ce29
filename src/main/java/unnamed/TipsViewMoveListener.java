/*
 * Forwards each ball position to RecentInstallFolder.moveTips.
 */
package unnamed;

import com.duapps.dulauncher.view.RecentInstallFolder;

/**
 * Keeps the recently-installed folder's tip over the slide bar's ball.
 */
public class TipsViewMoveListener implements TipsMoveCallback {
    private final RecentInstallFolder folder;

    public TipsViewMoveListener(RecentInstallFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onMove(int x, int y, boolean dragging) {
        // The dragging flag is ignored, so the tip follows the ball whether or not it is being
        // dragged.
        folder.moveTips(x, y);
    }
}
