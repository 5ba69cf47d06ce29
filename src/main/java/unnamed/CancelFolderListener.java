/*
 * Same for any delete-zone view: the button only dismisses the dialog and changes nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import android.view.View;

/**
 * The user kept the folder that was dropped on a delete zone.
 */
public class CancelFolderListener implements DialogInterface.OnClickListener {
    public CancelFolderListener(View zone) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
