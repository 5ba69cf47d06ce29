/*
 * Builds the rename dialog and handles both of its buttons. build must run before any click,
 * because it creates the field that onClick reads. The folder comes from the launcher's
 * editing-folder state. Every click, confirm or cancel, clears that state and the
 * waiting-for-result flag and removes dialog 2.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.R;

/**
 * The dialog that renames the folder being edited: the new name is stored and shown on the
 * folder's icon; an empty name keeps the old one.
 */
public class RenameFolderDialog implements DialogInterface.OnClickListener {
    private final Launcher launcher;
    private EditText input;

    public RenameFolderDialog(Launcher launcher, Object unused) {
        this.launcher = launcher;
    }

    public Dialog build() {
        input = new EditText(launcher);
        input.setId(R.id.folder_name);
        input.setSingleLine(true);
        return new AlertDialog.Builder(launcher)
                .setTitle(R.string.type_folder)
                .setView(input)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FolderInfo folder = Launcher.getEditingFolder(launcher);
        // The name is trimmed, so a name of only spaces counts as empty and the old title stays.
        String name = input.getText().toString().trim();
        if (which == DialogInterface.BUTTON_POSITIVE && folder != null && name.length() > 0) {
            // The title is set in memory, then written to the database, then shown on the icon, so
            // the name is stored even when no icon view is found.
            folder.setTitle(name);
            LauncherModel.updateItemInDatabase(launcher, folder);
            View icon = launcher.getWorkspace().findViewForItem(folder);
            if (icon instanceof TextView) {
                ((TextView) icon).setText(name);
            }
        }
        // This runs on cancel too, so no path leaves the launcher waiting for a result or holding
        // a stale editing folder.
        Launcher.setEditingFolder(launcher, null);
        Launcher.setWaitingForResult(launcher, false);
        // removeDialog discards the managed dialog, so the activity creates it anew next time
        // instead of showing this one again with its old text.
        launcher.removeDialog(2);
    }
}
