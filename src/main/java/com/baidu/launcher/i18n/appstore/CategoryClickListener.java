/*
 * Sends an index click from the ad list adapter to AppStoreFragment2.openItem, as a list-row tap
 * does.
 */
package com.baidu.launcher.i18n.appstore;

import com.daldato.common.dufamily.core.ui.IndexClickListener;

final class CategoryClickListener implements IndexClickListener {
	private AppStoreFragment2 fragment;

	CategoryClickListener(AppStoreFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(int index) {
		fragment.openItem(index);
	}
}
