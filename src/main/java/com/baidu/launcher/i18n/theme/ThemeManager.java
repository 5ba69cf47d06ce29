package com.baidu.launcher.i18n.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.v;
import android.text.TextUtils;

import com.baidu.util.DeviceInfo;
import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.LauncherApplication;

import java.io.InputStream;

/**
 * Lazily created singleton for the current theme package and its Resources. The chosen package is
 * persisted under the "theme_pkg" preference.
 */
public final class ThemeManager {
	private static ThemeManager instance;
	private Context themeContext;
	private Resources themeResources;
	private boolean customThemeApplied = false;
	private boolean defaultTheme = false;
	private Resources systemResources = LauncherApplication.getAppContext().getResources();
	private String themePackage;

	private ThemeManager() {
		themePackage = PreferenceUtil.getStringWithDefault("theme_pkg", "default");

		// An empty value or "default" selects the built-in theme. "system" leaves both flags false
		// and loads no package.
		if (TextUtils.isEmpty(themePackage) || themePackage.equals("default")) {
			defaultTheme = true;
		} else {
			if (!themePackage.equals("system")) {
				customThemeApplied = loadTheme(themePackage);
			}
		}
	}

	/**
	 * Returns an instance of the ThemeManager.
	 */
	public static ThemeManager getInstance() {
		if (instance == null)
			instance = new ThemeManager();
		return instance;
	}

	/**
	 * The flags are set before loading. loadTheme resets them to the default theme when the
	 * package fails the compatibility check.
	 */
	public final void setTheme(String pkg) {
		customThemeApplied = true;
		defaultTheme = false;
		PreferenceUtil.commitString("theme_pkg", pkg);
		loadTheme(pkg);
	}

	/**
	 * Reads a given theme package's resources
	 * 
	 * @param pkg
	 *            package name of theme
	 */
	private boolean loadTheme(String pkg) {
		if (isThemeCompatible(pkg)) {
			try {
				// CONTEXT_IGNORE_SECURITY allows another package's context, and so its resources,
				// to be loaded here.
				themeContext = LauncherApplication.getAppContext()
						.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
				themeResources = themeContext.getResources();
				themePackage = pkg;
				return true;
			} catch (Exception e) {
				return false;
			}
		} else {
			// The fallback to default only changes in-memory state. The stored preference keeps
			// pkg.
			customThemeApplied = false;
			defaultTheme = true;
			themePackage = "default";
			return false;
		}
	}

	public static String getCurrentThemePackage() {
		return PreferenceUtil.getStringWithDefault("theme_pkg", "default");
	}

	/**
	 * @return the themeContext
	 */
	public final Context getContext() {
		return themeContext;
	}

	/**
	 * @return the system resources
	 */
	public final Resources getSystemResources() {
		return systemResources;
	}

	/**
	 * @return the themeResources
	 */
	public final Resources getThemeResources() {
		return themeResources;
	}

	/**
	 * @return the customThemeApplied
	 */
	public final boolean isCustomThemeApplied() {
		return customThemeApplied;
	}

	/**
	 * @return the defaultTheme
	 */
	public final boolean isDefaultTheme() {
		return defaultTheme;
	}

	/**
	 * Checks to see if a theme is compatible with the current version.
	 * 
	 * @param pkg
	 *            package name of theme
	 */
	public static boolean isThemeCompatible(String pkg) {
		// A theme counts as compatible when its "lch_min_version_code" value is not above this
		// launcher's version code.
		return v.i(pkg, "lch_min_version_code") <= DeviceInfo.getVersionCode();
	}

	/**
	 * Applies the theme by setting it in preferences and broadcasting that
	 * the theme has changed.
	 */
	public static void applyTheme(String pkg) {
		// Makes sure the singleton exists before the preference changes and the broadcast goes
		// out.
		getInstance();
		PreferenceUtil.commitString("theme_pkg", pkg);
		Intent intent = new Intent("com.duapps.dulauncher.action.settheme");
		// Receivers of the settheme action get the package name in the "theme" extra.
		intent.putExtra("theme", pkg);
		// Manifest receivers get only broadcasts addressed to their package (API 26 and up).
		intent.setPackage(LauncherApplication.getAppContext().getPackageName());
		LauncherApplication.getAppContext().sendBroadcast(intent);
	}

	/**
	 * Changes the wallpaper to a theme's back drop.
	 * 
	 * @param pkg
	 *            package name of theme
	 */
	public static void setWallpaperFromTheme(String pkg) {
		WallpaperManager wm = WallpaperManager.getInstance(LauncherApplication.getAppContext());
		// "default" and "system" both get the built-in wallpaper. Any failure while setting either
		// wallpaper is ignored. pkg must not be null.
		if (pkg.equals("default")
				|| pkg.equals("system")) {
			try {
				InputStream is = LauncherApplication.getAppContext().getResources().openRawResource(2130838411);
				wm.setStream(is);
			} catch (Exception ex) {
			}
			return;
		}

		try {
			InputStream is = v.f(pkg, "lch_wallpaper");
			wm.setStream(is);
		} catch (Exception ex) {
		}
	}
}
