/*
 * Whichever button is pressed, the dialog is dismissed and nothing else happens.
 */
package unnamed;

import android.content.DialogInterface;

import com.duapps.dulauncher.view.DeleteZone;

/**
 * Closes the notice that the apps shortcut was removed.
 */
public class DeleteAppDrawerListener implements DialogInterface.OnClickListener {
    public DeleteAppDrawerListener(DeleteZone zone) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
