/*
 * Inflates a layout that holds a grid and builds a fixed list of nine category items from parallel
 * arrays of ids, localized titles, int values and icons. It then binds that list to the grid along
 * with a click listener. The listener field and the categories list are package-visible so
 * CategoryItemClickListener can read them when a cell is tapped. setCategoryClickListener may be
 * called at any time, because the tap handler checks for null first.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.baidu.launcher.i18n.wallpaper.model.WallpaperItem;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

public final class CategoryListView extends FrameLayout {

	WallpaperClickListener listener;
	private GridView gridView;

	LayoutInflater inflater;
	List<WallpaperItem> categories;

	public CategoryListView(Context context) {
		super(context);
		setupGrid();
	}

	public CategoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupGrid();
	}

	public final void setCategoryClickListener(WallpaperClickListener l) {
		this.listener = l;
	}

	private void setupGrid() {
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(2130968834, this);
		gridView = (GridView) findViewById(R.id.category_view);

		Resources res = getResources();
		// The four arrays are parallel: index i of each one goes into item i, so all four must
		// keep the same length. The loop runs over titleIds and would throw if another array were
		// shorter.
		String[] titleIds = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
		String[] titleText = {res.getString(2131427706),
				res.getString(2131427851), res.getString(2131428041),
				res.getString(2131427768), res.getString(2131427766),
				res.getString(2131427775), res.getString(2131427747),
				res.getString(2131427729), res.getString(2131427806),};
		int[] surface = {-15759617, -2409043, -9443028, -2013626, -340480,
				-35277, -13516211, -6742544, -6742544};
		int[] icons = {2130837935, 2130837937,
				2130837929, 2130837930,
				2130837931, 2130837932,
				2130837934, 2130837933,
				2130837936};
		categories = new ArrayList<WallpaperItem>();
		for (int i = 0; i < titleIds.length; i++) {
			WallpaperItem item = new WallpaperItem(titleIds[i], titleText[i], surface[i], icons[i]);
			categories.add(item);
		}

		final WallpaperListAdapter adapter = new WallpaperListAdapter(this);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new CategoryItemClickListener(this));
	}
}
