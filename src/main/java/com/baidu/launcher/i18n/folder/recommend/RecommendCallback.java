package com.baidu.launcher.i18n.folder.recommend;

import com.duapps.dulauncher.Folder;

/**
 * Callbacks that drive the recommended app shown inside a folder.
 *
 */
public interface RecommendCallback {
	/**
	 * On recommend pause
	 */
	void onPause();

	/**
	 * On recommend resume
	 */
	void onResume();

	/**
	 * On recommend prepare
	 */
	void onPrepare();

	/**
	 * On recommend destroy
	 */
	void onDestroy();

	/**
	 * On folder edit
	 */
	void onFolderEdit();

	/**
	 * bind folder to recommend
	 *
	 * @param folder the folder that shows the recommended app
	 */
	void bindFolder(Folder folder);

}
