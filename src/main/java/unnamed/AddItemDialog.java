/*
 * build lists five entries, with this object as both the item listener and the cancel listener.
 * Whichever fires clears the launcher's waiting-for-result flag and removes dialog 1. An item
 * choice then starts the matching flow on the launcher. Widgets chosen in a picker come back
 * through the launcher's activity results, told apart by request code.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

/**
 * The dialog that a long press on an empty cell opens: add an app, a shortcut, a system widget or
 * one of the launcher's own widgets there, or choose a wallpaper.
 */
public class AddItemDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private final Launcher launcher;

    public AddItemDialog(Launcher launcher, Object unused) {
        this.launcher = launcher;
    }

    public Dialog build() {
        CharSequence[] items = {
                launcher.getString(R.string.group_applications),
                launcher.getString(R.string.title_select_shortcut),
                launcher.getString(R.string.add_widget),
                launcher.getString(R.string.add_launcher_widget),
                launcher.getString(R.string.menu_wallpaper)};
        AlertDialog dialog = new AlertDialog.Builder(launcher)
                .setTitle(R.string.title_select_application)
                .setItems(items, this)
                .create();
        dialog.setOnCancelListener(this);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Choice and cancel run the same reset, so both leave the launcher in the same state
        // before any flow starts.
        Launcher.setWaitingForResult(launcher, false);
        launcher.removeDialog(1);
        switch (which) {
            case 0: {
                // The applications entry builds a create-shortcut request titled with the
                // applications group name and hands it to processShortcut.
                android.content.Intent shortcut = new android.content.Intent(android.content.Intent.ACTION_CREATE_SHORTCUT);
                shortcut.putExtra(android.content.Intent.EXTRA_SHORTCUT_NAME, launcher.getString(R.string.group_applications));
                launcher.processShortcut(shortcut);
                break;
            }
            case 1:
                Launcher.requestPickShortcut(launcher);
                break;
            case 2: {
                // the system's widget picker binds the id allocated here; its answer is request 9
                int appWidgetId = launcher.appWidgetHost.allocateAppWidgetId();
                launcher.startActivityForResultSafely(new android.content.Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_PICK)
                        .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), 9);
                break;
            }
            case 3:
                // the launcher's own widgets; the chosen one comes back as request 11
                launcher.startActivityForResultSafely(new android.content.Intent(launcher,
                        com.duapps.dulauncher.activity.DXWidgetPickActivity.class), 11);
                break;
            default:
                // Any other index, which in practice is 4, the wallpaper entry.
                Launcher.requestWallpaperChooser(launcher);
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or an outside tap cancels; the same cleanup runs as for a choice, and no flow
        // starts.
        Launcher.setWaitingForResult(launcher, false);
        launcher.removeDialog(1);
    }
}
