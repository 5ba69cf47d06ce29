/*
 * Scrolls the app list to a named section's first row, using the adapter's position lookup.
 */
package com.baidu.launcher.i18n.allapps;

public class SectionNavigator {

	final BdAllAppsListView listView;

	SectionNavigator(BdAllAppsListView listView) {
		this.listView = listView;
	}

	/**
	 * Scrolls the list to the first item of the given section, if it exists.
	 */
	public void scrollToSection(String key) {
		int postion = listView.mAdapter.getPosition(key);
		// -1 means the adapter has no such section, and the list then stays where it is.
		if (postion != -1) {
			listView.mListView.setSelection(postion);
		}
	}

}
