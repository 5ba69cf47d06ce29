/*
 * Captures the folder and context so that LauncherModel.deleteFolderFromDatabase can run later, on
 * whichever thread runs this Runnable.
 */
package unnamed;

import android.content.Context;

import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.UserFolderInfo;

/**
 * Deletes a folder's row and its apps' rows, off the main thread.
 */
public class DeleteFolderRunnable implements Runnable {
    private final UserFolderInfo folder;
    private final Context context;

    public DeleteFolderRunnable(UserFolderInfo folder, Context context) {
        this.folder = folder;
        this.context = context;
    }

    @Override
    public void run() {
        LauncherModel.deleteFolderFromDatabase(context, folder);
    }
}
