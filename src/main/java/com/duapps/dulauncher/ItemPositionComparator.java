/*
 * Ranks cells by their row-major index cellY * columns + cellX, so a sort lists icons row by row.
 */
package com.duapps.dulauncher;

import java.util.Comparator;

/** Orders the hidden apps by their cell, row by row, on a grid of the given width. */
final class ItemPositionComparator implements Comparator<HiddenItemWrapper> {
    private final int columns;

    ItemPositionComparator(HiddenApps apps, int columns) {
        this.columns = columns;
    }

    @Override
    public int compare(HiddenItemWrapper a, HiddenItemWrapper b) {
        // With 4 columns, (1, 2) is 9 and (3, 1) is 7, so the second comes first.
        return (a.cellY * columns + a.cellX) - (b.cellY * columns + b.cellX);
    }
}
