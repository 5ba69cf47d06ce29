/*
 * Deletes a folder on any button of its dialog, since which is not checked. It uses the static
 * launcher instance, not the zone it was built with. The view, the model entry and the folders-map
 * entry go first on the calling thread, then the stored rows are deleted in the background. With
 * no launcher instance, only the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.UserFolderInfo;

/**
 * The user confirmed that a folder dropped on a delete zone goes, with its apps' shortcuts.
 */
public class RenameFolderListener implements DialogInterface.OnClickListener {
    private final UserFolderInfo folder;

    public RenameFolderListener(View zone, Object folder) {
        // The folder argument must be a UserFolderInfo; anything else throws ClassCastException
        // here.
        this.folder = (UserFolderInfo) folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            launcher.getWorkspace().removeItemView(folder);
            launcher.getModel().workspaceItems.remove(folder);
            Launcher.folders.remove(folder.id);
            LauncherModel.deleteFolderInBackground(launcher, folder);
        }
        dialog.dismiss();
    }
}
