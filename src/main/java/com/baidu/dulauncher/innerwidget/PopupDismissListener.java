package com.baidu.dulauncher.innerwidget;

import android.view.View;

/**
 * dismiss popup
 */
final class PopupDismissListener implements View.OnClickListener {
    private WallpaperChangeWidget owner;

    /**
     * default constructor
     * @param bdWallpaperChangeWidget
     */
    PopupDismissListener(WallpaperChangeWidget bdWallpaperChangeWidget) {
        this.owner = bdWallpaperChangeWidget;
    }

    /**
     * dismiss the popup window 
     * @param v the view be clicked
     */
    @Override
    public final void onClick(View v) {
        // popupWindow is set in WallpaperChangeWidget.onClick before this listener is attached, so
        // it is non-null here.
        owner.popupWindow.dismiss();
    }
}
