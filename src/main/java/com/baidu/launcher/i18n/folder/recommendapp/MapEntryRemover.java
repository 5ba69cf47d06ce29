/*
 * A Runnable that, when run, removes the entry for one package name from the owner's urlCache map;
 * if the key is absent, nothing changes.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

final class MapEntryRemover implements Runnable {
	private RecommendAppManager owner;
	private String packageName;

	MapEntryRemover(RecommendAppManager owner, String pkgName) {
		this.owner = owner;
		this.packageName = pkgName;
	}

	@Override
	public final void run() {
        if (this.owner.urlCache.containsKey(packageName)) {
        	this.owner.urlCache.remove(packageName);
        }
	}
}
