/*
 * Gives the private-images decrypt list pinned section headers by registering itself with its
 * PinnedHeaderListView and answering that list's callbacks through FileDecryptActivity's helpers.
 * The header state is taken from the first attached child, and an item state from the child at the
 * given index; a missing child yields -1. The header view, offset and configuration requests are
 * forwarded to the superclass.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.Bundle;
import android.view.View;

import com.evsavel.duprivacylock.fileencrypt.R;
import com.evsavel.duprivacylock.list.PinnedHeaderListView;
import com.evsavel.duprivacylock.list.PinnedHeaderUpdateListener;

public class PinnedPrivateImagesActivity extends FileDecryptActivity implements PinnedHeaderUpdateListener {


    private PinnedHeaderListView listView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.listView = (PinnedHeaderListView) findViewById(R.id.activity_list_recycler);
        // A null lookup fails this check, so nothing is registered in that case.
        if (this.listView instanceof PinnedHeaderListView) {
            this.listView.setPinnedHeaderUpdateListener(this);
        }
    }

    @Override
    public final View getPinnedHeaderView() {
        return super.getPinnedHeaderView();
    }

    @Override
    public final int getPinnedHeaderState(int position) {
        // The position argument is not consulted; child 0 alone decides the header state.
        if (this.listView.getChildCount() > 0) {
            View childAt = this.listView.getChildAt(0);
            int state = super.getHeaderStateForView(childAt);
            return state;
        }
        return -1;
    }

    @Override
    public final int getItemHeaderState(int position) {
        // position indexes attached children only, and anything out of range gives -1.
        if (position < 0 || position >= this.listView.getChildCount()) {
            return -1;
        }
        View child = this.listView.getChildAt(position);
        int state = super.getItemStateForView(child);
        return state;
    }

    @Override
    public final int getPinnedHeaderOffset() {
        return super.getPinnedHeaderOffset();
    }

    @Override
    public final void updatePinnedHeader(View view, int position) {
        super.configurePinnedHeader(view, position);
    }
}
