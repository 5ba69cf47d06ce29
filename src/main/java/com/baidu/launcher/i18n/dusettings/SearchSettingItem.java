/*
 * Holds one row of the search setting list: its icon resource, its label and whether it is
 * selected.
 */
package com.baidu.launcher.i18n.dusettings;

final class SearchSettingItem {
	int iconResId;
	String label;
	boolean selected;

	SearchSettingItem(int id, int iconResId, String label, boolean selected) {
		this.iconResId = iconResId;
		this.label = label;
		this.selected = selected;
	}
}
