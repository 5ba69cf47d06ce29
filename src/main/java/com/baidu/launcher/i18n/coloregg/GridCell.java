/*
 * Holds a cell's view, index and size, and a grid position derived from the image number in a
 * four-column layout.
 */
package com.baidu.launcher.i18n.coloregg;

final class GridCell {

	final CheerView view;
	int index;
	int column;
	int row;
	int width;
	int height;

	GridCell(CheerView frag, int index, int image) {
		this.view = frag;
		this.index = index;
		// Image 6 gives column 2, row 1.
		column = image % 4;
		row = image / 4;
	}

}
