/*
 * Background task that writes one rendered icon to its theme-specific cache file and then records
 * it in the owner's in-memory path map. The path must match the format in IconCache.getCachedIcon,
 * or saved files are never found again.
 */
package com.duapps.dulauncher;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import android.support.v4.app.v;

import com.baidu.launcher.i18n.theme.ThemeManager;
import com.baidu.util.PreferenceUtil;

import java.io.File;

final class IconSaveTask extends AsyncTask {
    private String packageName;
    private String className;
	private Bitmap icon;
	private IconCache owner;

	IconSaveTask(IconCache iconCache, String pkgName, String clsName, Bitmap iconBitmap) {
		super();
		owner = iconCache;
		packageName = pkgName;
		className = clsName;
		icon = iconBitmap;
	}

	/**
	 * Creates the cache directory when it is absent. Any exception is printed and swallowed, and
	 * the result is always null.
	 */
	private Void saveIcon() {
		try {
			File dir = new File(owner.iconCacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			ThemeManager.getInstance();
			String currentPkg = PreferenceUtil.getStringWithDefault(
					"theme_pkg", "default");

			String iconPath = String.format("%s%s.%s.%s", owner.iconCacheDir,
					packageName, className, currentPkg);
			// Write the icon to the cache file as PNG
			v.a(iconPath, icon,
					Bitmap.CompressFormat.PNG);

			if (icon != null) {
				owner.bitmapsByPath.put(iconPath, icon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return saveIcon();
	}
}
