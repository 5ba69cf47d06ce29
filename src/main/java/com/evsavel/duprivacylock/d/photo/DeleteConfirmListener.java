/*
 * Handles the two buttons of the delete dialog that PhotoListActivity opens in select mode.
 * Confirm deletes every photo except those whose ids are in the adapter's set, then clears the
 * set, reloads the list and leaves select mode. Cancel only leaves select mode. Each branch
 * records a usage counter.
 */
package com.evsavel.duprivacylock.d.photo;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.fileencrypt.ChoiceDialog;

final class DeleteConfirmListener implements View.OnClickListener {
    private PhotoListActivity activity;
    private ChoiceDialog dialog;

    DeleteConfirmListener(PhotoListActivity activity, ChoiceDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes first, whichever view was clicked.
        this.dialog.dismiss();
        int viewId = view.getId();
        if (viewId == ChoiceDialog.confirmButtonId) {
            // the set holds the unchecked ids, i.e. the photos to keep
            SQLiteDatabase db = new PhotoDatabase(this.activity).getWritableDatabase();
            // An empty set means every row stayed checked, so every photo is deleted.
            if (this.activity.adapter.selectedIds.isEmpty()) {
                PhotoDatabase.deleteAll(db);
            } else {
                // The set holds boxed Integers. They are unboxed one by one into the int array
                // that deleteExcept takes.
                Object[] ids = this.activity.adapter.selectedIds.toArray();
                int[] intIds = new int[ids.length];
                for (int i = 0; i < ids.length; ++i) {
                    intIds[i] = (Integer) ids[i];
                }
                PhotoDatabase.deleteExcept(db, intIds);
            }

            db.close();
            // The set is cleared before the reload so rows rebind checked for the next selection.
            this.activity.adapter.selectedIds.clear();
            this.activity.loadPhotos();
            DasManager.getInstance().increment(104571);
            this.activity.setSelectMode(false);
        } else if (viewId == ChoiceDialog.cancelButtonId) {
            DasManager.getInstance().increment(104572);
            this.activity.setSelectMode(false);
        }

        return;
    }
}
