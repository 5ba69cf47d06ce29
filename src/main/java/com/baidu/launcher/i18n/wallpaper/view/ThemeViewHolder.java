/*
 * Caches a theme cell's image and title views so recycled cells skip view lookups.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import com.baidu.launcher.i18n.widget.BdCustomTextView;

/**
 * @brief ListView的数据宿主holder
 */
final class ThemeViewHolder {
	ScaleImageView image;
	BdCustomTextView title;

	ThemeViewHolder(ThemeAdapter adapter) {
	}
}
