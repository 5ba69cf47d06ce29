/*
 * Sits at the top of the home screen and keeps a list of folder callbacks that dim and undim views
 * as folders open and close. A search flag decides whether the bar may become visible. A one-shot
 * flag lets a drag end that belongs to a running drop animation be skipped, so the search bar
 * comes back only on the next onDragEnd. Callers pair deferDragEnd with that later onDragEnd.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The bar at the top of the home screen: the search bar, which gives way to the drop targets
 * while an icon is dragged, and which open folders dim.
 */
public class SearchDropTargetBar extends FrameLayout {
    /**
     * Holds no duplicates, because addFolderCallback checks before it adds.
     */
    private final ArrayList<FolderCallback> folderCallbacks = new ArrayList<FolderCallback>();
    /**
     * Starts true, so the bar can show until search is turned off.
     */
    private boolean searchEnabled = true;
    /**
     * A one-shot flag that is cleared on the first onDragEnd after it was set.
     */
    private boolean dragEndDeferred;

    public SearchDropTargetBar(Context context) {
        this(context, null);
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFolderCallback(FolderCallback callback) {
        if (!folderCallbacks.contains(callback)) {
            folderCallbacks.add(callback);
        }
    }

    public void removeFolderCallback(FolderCallback callback) {
        // Removing a callback that is not registered does nothing.
        folderCallbacks.remove(callback);
    }

    /** A folder opened: the folders dim the bar. */
    public void onEnterFolder(boolean animate) {
        // Looping over a copy lets a callback add or remove callbacks without breaking the loop.
        for (FolderCallback c : new ArrayList<FolderCallback>(folderCallbacks)) {
            c.showDimView();
        }
    }

    public void onExitFolder(boolean animate) {
        // Also loops over a copy, for the same reason as onEnterFolder.
        for (FolderCallback c : new ArrayList<FolderCallback>(folderCallbacks)) {
            c.hideDimView();
        }
    }

    public boolean isSearchBarVisible() {
        // Both conditions must hold; a bar that is visible but has search turned off counts as
        // hidden.
        return searchEnabled && getVisibility() == View.VISIBLE;
    }

    public void setSearchEnabled(boolean enabled) {
        searchEnabled = enabled;
    }

    /** A drop animation still runs: the next drag end is its, and onDragEnd comes once more after it. */
    public void deferDragEnd() {
        // A second call before onDragEnd still skips only one drag end.
        dragEndDeferred = true;
    }

    /** A drag ended: the search bar comes back, unless a drop animation still runs. */
    public void onDragEnd() {
        // The deferred call consumes the flag, so the next onDragEnd shows the bar.
        if (dragEndDeferred) {
            dragEndDeferred = false;
            return;
        }
        showSearchBar(true);
    }

    public void showSearchBar(boolean animate) {
        // With search disabled the bar's visibility is left unchanged.
        if (searchEnabled) {
            setVisibility(View.VISIBLE);
        }
    }
}
