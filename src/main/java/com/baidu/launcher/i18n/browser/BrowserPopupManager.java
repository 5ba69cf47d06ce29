/*
 * Keeps a single popup that hosts BrowserAmountView, and on each launchBrowser call decides
 * whether to open the saved default browser or show that chooser. The saved choice lives in two
 * preference keys, package and class, which saveBrowserSetting writes together. When both are
 * non-empty, saveBrowserSetting also passes the matching AppInfo to LauncherProvider. The popup
 * and its view are created on the first show and reused afterwards, with refresh calls keeping the
 * buttons and grid current. The static helpers start activities by explicit component and check
 * installation; BrowserAmountView and BrowserItemClickListener call them.
 */
package com.baidu.launcher.i18n.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.LauncherProvider;
import com.duapps.dulauncher.R;

/**
 * 浏览器浮窗管理类
 * @description 用以在任意地方弹出一个浏览器浮窗，同一个app中只有一个，浮窗按返回键或者在任意之外区域点击关闭浮窗
 */
public class BrowserPopupManager {

	/**
	 * Created on the first showPopup and kept afterwards; it is null until then, which
	 * dismissPopup and refreshPopup check for.
	 */
	private PopupWindow popupWindow;
	private BrowserAmountView amountView;

	private static BrowserPopupManager instance;

	/** 默认浏览器设置 */
	public static final String SETTING_BROWSER_PACKAGE_NAME = "browser_package_name";
	public static final String SETTING_BROWSER_PACKAGE_CLASS = "browser_package_class";
	/** inter浏览器包名 */
	public static final String BROWSER_PACKAGE_INTER = "com.baidu.browser.inter";
	public static final String BROWSER_CLASS_INTER = "com.baidu.browser.inter.BrowserActivity";

	public static BrowserPopupManager getInstance() {
		if (instance == null) {
			synchronized (BrowserPopupManager.class) {
				if (instance == null) {
					instance = new BrowserPopupManager();
				}
			}
		}
		return instance;
	}

	private BrowserPopupManager() {

	}

	/**
	 * Inflating the layout runs BrowserAmountView.onFinishInflate, which already loads the data,
	 * so only a reused view needs a refresh before showing.
	 */
	private void showPopup() {
		if (popupWindow == null) {
			amountView = (BrowserAmountView) LayoutInflater.from(LauncherApplication.getAppContext())
					.inflate(R.layout.layout_browser_amount, null);
			popupWindow = new PopupWindow(amountView, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.animation_popup_a_style);
			// Transparent, so only the inflated panel's own layout shows over the launcher.
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} else if (amountView != null) {
			amountView.refresh();
		}
		Launcher launcher = Launcher.getInstance();
		// Shows nothing when the popup is already visible or when no Launcher or drag layer
		// exists; otherwise the window is anchored at the bottom of the drag layer.
		if (!popupWindow.isShowing() && launcher != null) {
			View parent = launcher.getDragLayer();
			if (parent != null) {
				try {
					popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				} catch (Exception ex) {
					// A failed show is only printed; the popup stays hidden, and the next
					// launchBrowser call tries again.
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 关闭浏览器弹出框
	 * @return 如果弹出框存在则关闭弹出框
	 */
	public final boolean dismissPopup() {
		boolean result = false;
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			result = true;
		}
		return result;
	}

	/**
	 * 打开已设置的默认浏览器，如果没有设置或者打开失败，则弹出浏览器选择浮窗
	 */
	public final void launchBrowser() {
		// 判断浏览器是否存在
		String packageName = PreferenceUtil.getStringWithDefault(SETTING_BROWSER_PACKAGE_NAME, null);
		// Empty stored strings count the same as unset; saveBrowserSetting("", "") writes them to
		// clear the choice.
		if (TextUtils.isEmpty(packageName)) {
			packageName = null;
		}
		String className = PreferenceUtil.getStringWithDefault(SETTING_BROWSER_PACKAGE_CLASS, null);
		if (TextUtils.isEmpty(className)) {
			className = null;
		}
		// If the saved package was uninstalled, isPackageInstalled returns false, the setting is
		// cleared and the chooser shows. If the package is installed but its class no longer
		// exists, startActivity throws and the catch falls through to the same path.
		if (packageName != null && className != null
				&& isPackageInstalled(LauncherApplication.getAppContext(), packageName)) {
			try {// 打开设置好的浏览器对应页面
				startBrowserActivity(packageName, className);

				// 每次都去更新activacy
				applyBrowserSetting(packageName, className);
				// Returns before the clearing below, so a saved browser that opens keeps its
				// setting.
				return;
			} catch (Exception ex) {// 如果报错，就清空浏览器设置，重新选择浏览器
			}
		}
		// 清空当前浏览器设置
		saveBrowserSetting("", "");
		showPopup();
	}

	/**
	 * 保存浏览器设置并应用
	 * @param browserPackageName 默认浏览器package名
	 * @param browserPackageClass 默认浏览器class名
	 */
	public static void saveBrowserSetting(String browserPackageName, String browserPackageClass) {
		PreferenceUtil.putString(SETTING_BROWSER_PACKAGE_NAME, browserPackageName);
		PreferenceUtil.putString(SETTING_BROWSER_PACKAGE_CLASS, browserPackageClass);
		applyBrowserSetting(browserPackageName, browserPackageClass);

	}

	/**
	 * 应用浏览器设置
	 */
	private static void applyBrowserSetting(String browserPackageName, String browserPackageClass) {
		// Both names must be non-empty, so clearing the setting never reaches LauncherProvider.
		if (!TextUtils.isEmpty(browserPackageName) && !TextUtils.isEmpty(browserPackageClass)) {
			AppInfo appInfo = LauncherModel.findAppInfoByPackage(browserPackageName);
			AppSettings.getLauncherProvider();
			LauncherProvider.updateBrowserApp(LauncherModel.getContext(), appInfo);
		}
	}

	/**
	 * 打开inter浏览器
	 */
	public static void openInterBrowser() {
		startBrowserActivity(BROWSER_PACKAGE_INTER, BROWSER_CLASS_INTER);
	}

	/**
	 * 设置inter为默认浏览器
	 */
	public static void setInterAsDefault() {
		saveBrowserSetting(BROWSER_PACKAGE_INTER, BROWSER_CLASS_INTER);
	}

	/**
	 * 如果浮标正在显示中，则刷新浮标界面，注意及时调用该方法，保持界面数据最新。
	 */
	public final void refreshPopup() {
		if (popupWindow != null && popupWindow.isShowing() && amountView != null) {
			amountView.refresh();
		}
	}

	/**
	 * 检查inter浏览器是否已安装
	 */
	protected static boolean isInterBrowserInstalled(Context context) {
		return isPackageInstalled(context, BROWSER_PACKAGE_INTER);
	}

	private static void startBrowserActivity(String packageName, String className) {
		Intent intent = new Intent();
		intent.setClassName(packageName, className);
		// The application context is not an Activity, so the platform requires
		// FLAG_ACTIVITY_NEW_TASK here. An unknown component makes startActivity throw, which
		// callers catch.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LauncherApplication.getAppContext().startActivity(intent);
	}

	/**
	 * Whether the intent opens an app that opens web pages (an activity of its package answers a
	 * plain http link, as the chooser's list has them).
	 */
	public static boolean isBrowser(Intent intent) {
		// A null intent, or one without an explicit component, names no package, so it is never
		// treated as a browser.
		if (intent == null || intent.getComponent() == null) {
			return false;
		}
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
		web.addCategory(Intent.CATEGORY_BROWSABLE);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		// Unlike loadBrowsers, this check does not leave out the inter browser package.
		for (ResolveInfo ri : LauncherApplication.getAppContext().getPackageManager().queryIntentActivities(web, 0)) {
			if (ri.activityInfo.packageName.equals(intent.getComponent().getPackageName())) {
				return true;
			}
		}
		return false;
	}

	private static boolean isPackageInstalled(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package, which leaves
			// packageInfo null and the result false.
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageInfo != null;
	}
}
