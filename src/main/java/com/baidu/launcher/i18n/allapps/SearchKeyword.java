/*
 * Wraps an app as a search keyword: toString shows the app's title, and equality compares the
 * wrapped items. Construction normalizes the title into a key and adds that key to the search
 * history store.
 */
package com.baidu.launcher.i18n.allapps;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.LauncherApplication;

public class SearchKeyword {

	AppInfo item;

	public SearchKeyword(AppInfo item) {
		this.item = item;
		// The item and its title must be non-null, because both are dereferenced here.
		String appName = this.item.title.toString();
		//去掉首尾空格
		String trim = appName.trim().trim();
		//不间断空格替换为普通空格
		String replace = trim.replace('\u00A0', ' ');
		//替换《》
		String replace1 = replace.replace("\u300A", "<");
		String replace2 = replace1.replace("\u300B", ">");
		//中文标点替换为英文标点
		String replace3 = replace2.replace("\uff0c", ",");
		String replace4 = replace3.replace("\u3002", ".");
		String replace5 = replace4.replace("\uff1f", "?");
		String replace6 = replace5.replace("\uff01", "!");
		//去除空格
		String key = replace6.replace(" ", "");
		SearchHistoryStore.getInstance(LauncherApplication.getAppContext()).add(key);
	}

	@Override
	public String toString() {
		return item.title.toString();
	}

	@Override
	public boolean equals(Object o) {
		SearchKeyword other = (SearchKeyword) o;
		return other.item.equals(this.item);
	}
}
