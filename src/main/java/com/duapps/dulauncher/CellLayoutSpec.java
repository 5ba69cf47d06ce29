/*
 * Holds a grid size as columns by rows; getCellCount multiplies them, giving 16 for the default 4
 * by 4.
 */
package com.duapps.dulauncher;

/**
 * The size of the workspace grid: widthAxis columns by heightAxis rows.
 */
public class CellLayoutSpec {
    public int widthAxis = 4;
    public int heightAxis = 4;

    public void setSize(int columns, int rows) {
        widthAxis = columns;
        heightAxis = rows;
    }

    public int getCellCount() {
        return widthAxis * heightAxis;
    }
}
