/*
 * Caches a wallpaper cell's image and title views, stored as the cell's tag.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import com.baidu.launcher.i18n.widget.BdCustomTextView;

/**
 * @brief ListView的数据宿主holder
 */
final class WallpaperViewHolder {
	ScaleImageView image;
	BdCustomTextView title;

	WallpaperViewHolder(WallpaperAdapter adapter) {
	}
}
