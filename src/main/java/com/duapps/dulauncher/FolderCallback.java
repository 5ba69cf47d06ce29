/*
 * Two calls that show and hide a dimming view; nothing here ties their order.
 */
package com.duapps.dulauncher;

/**
 * An open folder that dims the search bar over it while it is shown.
 */
public interface FolderCallback {
    void showDimView();

    void hideDimView();
}
