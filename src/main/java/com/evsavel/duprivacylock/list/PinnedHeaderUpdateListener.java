/*
 * Declares the calls a pinned-header list makes on its screen: get the header view, decide for
 * each visible position whether and how to show it, and bind it to that position's group.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;

/**
 * What a PinnedHeaderListView asks of its screen: the header view, whether and how far it is
 * shown for the first visible row, and its binding to that row's group.
 */
public interface PinnedHeaderUpdateListener {
    View getPinnedHeaderView();

    /** 0 hides the pinned header, 1 shows it at the top, 2 shows it pushed up by the next one. */
    int getPinnedHeaderState(int position);

    /** The group of the visible child at this index when it is a header row, or -1. */
    int getItemHeaderState(int position);

    int getPinnedHeaderOffset();

    void updatePinnedHeader(View header, int position);
}
