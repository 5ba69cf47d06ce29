/*
 * Opens the preview screen at the tapped position and records a usage counter.
 */
package com.evsavel.duprivacylock.d.photo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.ipcs.das.DasManager;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    private PhotoListActivity activity;

    PhotoItemClickListener(PhotoListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.activity, PhotoPreviewActivity.class);
        // The preview queries the same table with the same "_id DESC" order, so this position
        // points to the same row there.
        intent.putExtra("preview_position", position);
        this.activity.startActivity(intent);
        DasManager.getInstance().increment(104567);
    }
}
