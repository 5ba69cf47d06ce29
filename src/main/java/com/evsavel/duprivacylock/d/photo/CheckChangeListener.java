/*
 * Keeps the adapter's id set in step with the list checkboxes. Unchecking a row adds its photo id
 * to the set and checking removes it, so the set holds the photos to keep.
 */
package com.evsavel.duprivacylock.d.photo;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private PhotoAdapter adapter;
    private ViewHolder holder;

    CheckChangeListener(PhotoAdapter adapter, ViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        if (!isChecked) {
            this.adapter.selectedIds.add(holder.photoId);
            // Once every row is unchecked, the set size equals the row count and the toggle is
            // disabled. PhotoListActivity.onClick also opens no dialog in that case, so nothing
            // can be deleted.
            if (this.adapter.selectedIds.size() == this.adapter.getCount()) {
                this.adapter.activity.selectToggle.setEnabled(false);
            }
        } else {
            this.adapter.selectedIds.remove(holder.photoId);
            // Any checked row means there is something to delete, so the toggle is enabled again.
            this.adapter.activity.selectToggle.setEnabled(true);
        }
    }
}
