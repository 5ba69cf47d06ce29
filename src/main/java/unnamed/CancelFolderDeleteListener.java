/*
 * Dialog button handler for keeping a folder: it only dismisses the dialog, so the folder and the
 * zone stay as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.duapps.dulauncher.view.DeleteZone;

/**
 * The user kept the folder that was dropped on the delete zone.
 */
public class CancelFolderDeleteListener implements DialogInterface.OnClickListener {
    public CancelFolderDeleteListener(DeleteZone zone) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
