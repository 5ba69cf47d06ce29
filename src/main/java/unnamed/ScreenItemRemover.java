/*
 * Deletes the stored rows of the given items through the workspace's context. Folders go through
 * deleteFolderFromDatabase and every other item goes through deleteItemFromDatabase. The list is
 * walked as given, with no copy.
 */
package unnamed;

import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.UserFolderInfo;
import com.duapps.dulauncher.Workspace;

import java.util.List;

/**
 * Deletes the rows of the items of a removed screen (a folder with its apps).
 */
public class ScreenItemRemover implements Runnable {
    private final Workspace workspace;
    private final List<ItemInfo> items;

    public ScreenItemRemover(Workspace workspace, List<ItemInfo> items) {
        this.workspace = workspace;
        this.items = items;
    }

    @Override
    public void run() {
        for (ItemInfo item : items) {
            if (item instanceof UserFolderInfo) {
                LauncherModel.deleteFolderFromDatabase(workspace.getContext(), (UserFolderInfo) item);
            } else {
                LauncherModel.deleteItemFromDatabase(workspace.getContext(), item);
            }
        }
    }
}
