package com.baidu.launcher.i18n.search;

import android.text.TextUtils;

import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.Launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public class SearchPage$SaveHotSearchOrSiteCache {
	//缓存的SharedPreferences key
	private static final String KEY_HOT_SEARCH = "cache_hot_search";

	private static final String FILE_NAME_CACHE = "hot_site.cache";

	protected SearchPage$SaveHotSearchOrSiteCache() {
	}

	/**
	 * Joins the words into one comma-separated preference string. A null or empty list leaves the
	 * earlier cache as it was.
	 */
	static void saveHotSearchCache(List<String> hotInfos) {
		if (hotInfos != null && !hotInfos.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String str : hotInfos) {
				sb.append(str + ",");
			}
			//去除最后一个逗号
			sb.deleteCharAt(sb.length() - 1);
			PreferenceUtil.putString(KEY_HOT_SEARCH, sb.toString());
		}
	}

	/**
	 * Returns null, not an empty list, when nothing is cached. For example, "a,b" is read back as
	 * [a, b].
	 */
	static ArrayList<String> readHotSearchCache() {
		ArrayList<String> hots = null;

		String hotStr = PreferenceUtil.getStringWithDefault(KEY_HOT_SEARCH, "");
		if (!TextUtils.isEmpty(hotStr)) {
			List<String> hotList = Arrays.asList(hotStr.split(","));
			hots = new ArrayList<String>(hotList);
		}
		return hots;
	}

	/**
	 * Serializes the whole list to hot_site.cache in the files dir, replacing the earlier file.
	 * Every failure is swallowed, so the caller gets no signal.
	 */
	static void saveHotSiteCache(ArrayList<HotSiteView$HotSiteInfo> hotInfos) {
		File file;
		ObjectOutputStream outputStream = null;
		try {
			file = new File(Launcher.getInstance().getFilesDir().getAbsolutePath() +
					File.separator + FILE_NAME_CACHE);
			outputStream = new ObjectOutputStream(new FileOutputStream(file));
			outputStream.writeObject(hotInfos);
		} catch (Exception e) {
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when the file is missing or cannot be read or cast, so callers must treat null
	 * as no cache.
	 */
	static ArrayList<HotSiteView$HotSiteInfo> readHotSitesCache() {
		File file;
		ArrayList<HotSiteView$HotSiteInfo> result = null;
		ObjectInputStream objectInputStream = null;
		try {
			file = new File(Launcher.getInstance().getFilesDir().getAbsolutePath() +
					File.separator + FILE_NAME_CACHE);
			if (!file.exists()) {
				return null;
			} else {
				objectInputStream = new ObjectInputStream(new FileInputStream(file));
				result = (ArrayList<HotSiteView$HotSiteInfo>) objectInputStream.readObject();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (objectInputStream != null) {
				try {
					objectInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

}
