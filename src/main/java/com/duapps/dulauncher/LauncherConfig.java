/*
 * Computes every size once in the constructor from the display metrics. The fields are plain
 * public ints, so changing numColumns, numRows or a size later does not recompute the others. Most
 * sizes are fixed dp values scaled by density. The cell grid divides the height left after the
 * status bar, search bar, dock and indicator.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * The sizes of the home screen on this device, worked out once from the display: grid of the
 * workspace and the dock, cell and icon sizes, paddings, text sizes.
 */
public class LauncherConfig {
    public int screenWidth;
    public int screenHeight;
    public int availableHeightPx;
    public int statusBarHeight;
    public boolean isLandscapeMode;
    public boolean transposeLayout;
    /**
     * A fixed 4 x 5 grid, and these defaults feed the cell sizes below.
     */
    public int numColumns = 4;
    public int numRows = 5;
    public int cellCount;
    public int hotseatCells = 5;
    public int cellWidth;
    public int cellHeight;
    public int cellHeightPx;
    public int cellPadding;
    public int iconSize;
    public int iconSizePx;
    public int iconBoxSize;
    public int iconPadding;
    public int iconTextPadding;
    public int iconDrawablePadding;
    public int drawablePadding;
    public int iconTextSize;
    public int iconTextSizePx;
    public int labelTextSize;
    public int edgeMarginPx;
    public int hotseatHeight;
    public int indicatorHeight;
    public int verticalPadding;
    public int searchBarHeightPx;
    public int searchBarSpaceWidthPx;

    public LauncherConfig(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        isLandscapeMode = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        // A fixed 24 dp, not read from the system.
        statusBarHeight = Math.round(24 * density);
        availableHeightPx = screenHeight - statusBarHeight;
        edgeMarginPx = Math.round(8 * density);
        searchBarHeightPx = Math.round(48 * density);
        searchBarSpaceWidthPx = screenWidth - 2 * edgeMarginPx;
        indicatorHeight = Math.round(16 * density);
        iconSize = iconSizePx = Math.round(48 * density);
        iconTextSize = 12;
        iconTextSizePx = Math.round(12 * dm.scaledDensity);
        labelTextSize = iconTextSizePx;
        iconTextPadding = iconDrawablePadding = drawablePadding = Math.round(4 * density);
        iconPadding = cellPadding = Math.round(4 * density);
        // At density 2 this is 96 + 2 * 8 + 32 = 144 px.
        hotseatHeight = iconSizePx + 2 * iconPadding + indicatorHeight;
        cellCount = hotseatCells;
        // Integer division drops the remainder: a 1080 px screen with 16 px margins gives (1080 -
        // 32) / 4 = 262.
        cellWidth = (screenWidth - 2 * edgeMarginPx) / numColumns;
        // At 1080 x 1920 and density 2, 1872 - 96 - 144 - 32 = 1600 px are left for the rows.
        int gridHeight = availableHeightPx - searchBarHeightPx - hotseatHeight - indicatorHeight;
        // Each row gets 1600 / 5 = 320 px, but never less than icon plus label plus padding, here
        // 96 + 24 + 8 = 128.
        cellHeight = cellHeightPx = Math.max(gridHeight / numRows, iconSizePx + iconTextSizePx + iconTextPadding);
        iconBoxSize = Math.min(cellWidth, cellHeight);
        // Centres icon and label in the cell: (320 - 128) / 2 = 96, and max keeps the result from
        // going negative.
        verticalPadding = Math.max(0, (cellHeight - iconSizePx - iconTextSizePx - iconTextPadding) / 2);
    }

    public int getIconSize() {
        return iconSizePx;
    }

    public int getButtonSize() {
        return iconBoxSize;
    }

    public boolean isVerticalBarLayout() {
        // transposeLayout is never set in the constructor, so this is false unless a caller sets
        // it.
        return isLandscapeMode && transposeLayout;
    }

    public int getTopMargin() {
        return statusBarHeight;
    }

    /** The padding around an icon inside its cell. */
    public Rect getPaddingRect() {
        // Centres the icon across the cell: (262 - 96) / 2 = 83 on each side.
        int h = Math.max(0, (cellWidth - iconSizePx) / 2);
        return new Rect(h, verticalPadding, h, verticalPadding);
    }

    /** Places the search bar under the status bar, across the screen. */
    public void layoutSearchBar(View searchBar) {
        ViewGroup.LayoutParams lp = searchBar.getLayoutParams();
        if (lp == null) {
            // Without layout params nothing changes.
            return;
        }
        lp.width = searchBarSpaceWidthPx;
        lp.height = searchBarHeightPx;
        // Only margin layout params get the top margin, while other params keep just the size
        // changes.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = statusBarHeight;
        }
        // Setting the params back makes the view lay out again with them.
        searchBar.setLayoutParams(lp);
    }
}
