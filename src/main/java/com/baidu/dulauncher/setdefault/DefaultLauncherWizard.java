/*
 * Shows and handles prompts that ask the user to make this app the default home screen. A
 * singleton created on first use holds the preferences, a persisted show-once flag for the
 * workspace prompt, and the popup shown last; showWizard builds and posts that popup, and
 * dismissWizard closes it. The static setAsDefaultLauncher picks a device-specific path to a home
 * chooser or settings screen, then asks SetDefaultManager to check the outcome. showToast and
 * dismissToast manage one shared hint view added straight to the window manager.
 * isOwnLauncherDefault compares the package of the resolved HOME activity with this app's and
 * gates showWizard.
 */
package com.baidu.dulauncher.setdefault;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.util.ColorUtil;
import com.baidu.util.DeviceInfo;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

public final class DefaultLauncherWizard {
	/**
	 * Loads the persisted flag that limits the workspace prompt to a single showing.
	 */
	private DefaultLauncherWizard() {
		this.prefs = LauncherApplication.getAppContext().getSharedPreferences(
				AppSettings.getPrefsName(), Context.MODE_PRIVATE);
		wizardShown = prefs.getBoolean(
				"launcher.set_default_wizard_scroll_page_firstly_displayed",
				false);
		prefs.getBoolean(
				"launcher.set_default_wizard_from_wallpaper_or_personality_displayed",
				false);
		prefs.getBoolean(
				"launcher.set_default_wizard_from_boost_displayed", false);
		prefs.getBoolean(
				"launcher.set_default_wizard_from_sort_app_displayed", false);
		prefs.getLong(
				"launcher.set_default_wizard_from_wallpaper_or_personality_lasttime",
				0l);
		prefs.getLong("launcher.set_default_wizard_from_boost_lasttime", 0l);
		prefs.getLong("launcher.set_default_wizard_from_sort_app_lasttime", 0l);
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static DefaultLauncherWizard getInstance() {
		if (instance == null) {
			instance = new DefaultLauncherWizard();
		}
		return instance;
	}

	/**
	 * Uses the enum ordinal, the same value sent with event 180001, so reordering Scenario changes
	 * the ids.
	 */
	String getScenarioId(Scenario scenario) {
		return String.valueOf(scenario.ordinal());
	}

	public final boolean showWizard(Scenario scenario) {
		// Returns false with no side effects when this app already handles HOME or no Launcher
		// instance exists.
		if (DefaultLauncherWizard.isOwnLauncherDefault()) {
			return false;
		}

		final Launcher launcher = Launcher.getInstance();
		if (launcher == null) {
			return false;
		}

		// The workspace prompt shows at most once: the flag is saved with apply() before the popup
		// is built, so it counts as shown even if a later step fails.
		if (scenario == Scenario.workspace) {
			if (wizardShown) {
				return false;
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(
					"launcher.set_default_wizard_scroll_page_firstly_displayed",
					true);
			editor.apply();
			wizardShown = true;
		}

		SetDefaultManager.getInstance().startScenario(scenario);

		final View popupRootView = LayoutInflater
				.from(LauncherApplication.getAppContext()).inflate(
						R.layout.set_default_wizard, null);
		// Full-screen and focusable, so the popup takes all touches while it is open.
		final PopupWindow popupWindow = new PopupWindow(popupRootView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.WizardPopupWindowAnimation);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		popupRootView.findViewById(R.id.wizard_close).setOnClickListener(
				new DismissOnClickListener(this, popupWindow));
		
		popupRootView.findViewById(R.id.wizard_do_action).setOnClickListener(
				new SetDefaultClickListener2(this, popupWindow,
						launcher, scenario));
		
		TextView titleTv = (TextView) popupRootView.findViewById(R.id.wizard_content_title);
		ImageView img = (ImageView) popupRootView.findViewById(R.id.wizard_icon_img);
		
		// Default title and header serve the workspace and other scenarios; boost, and the
		// wallpaper and theme group, get their own.
		int title = R.string.set_default_hint_tip;
		int imgId = R.drawable.wizard_header_default;
		
		if(scenario == Scenario.boost){ //一键加速
			title = R.string.cleaner_app_advise_tip;
			imgId = R.drawable.wizard_header_boost;
		}else if(scenario == Scenario.shuffle
				|| scenario == Scenario.wallpaperpersonality //换壁纸
				|| scenario == Scenario.notify_theme){ //主题
			title = R.string.wallpaper_or_themes_hint_tip;
			imgId = R.drawable.wizard_header_wallpaper_or_theme;
		}
		
		String desc = launcher.getResources().getString(title);
		desc = String.format(desc, 10);
		titleTv.setText(desc);
		img.setImageResource(imgId);
		
		// Kept so dismissWizard can close it; only the latest popup is tracked.
		shownPopup = popupWindow;
		final Runnable runnable = new PopupShowRunnable(this, launcher, popupWindow);
		// The runnable is posted to the content view's queue rather than run now, so it runs later
		// on the UI thread.
		launcher.getContentView().post(runnable);
		popupWindow.update();

		PvAlarmScheduler.getInstance();
		// Event 180001 carries the scenario ordinal as its value.
		PvAlarmScheduler.sendEvent("180001", String.valueOf(scenario.ordinal()));
		
		return true;
	}


	/** Closes the wizard shown last, once its carousel's suggestion has been handled. */
	public final void dismissWizard() {
		if (shownPopup != null) {
			shownPopup.dismiss();
			shownPopup = null;
		}
	}

	public static void setAsDefaultLauncher(Launcher launcher) {
		try {
			// MIUI and API 21+ only show a hint toast here and then fall through to the chooser
			// flow below; Huawei tries its settings screen first and returns on success; other
			// devices start BdResolverActivity and also continue below.
			if (DeviceInfo.isMiui()) {
				showToast(ColorUtil.getString(R.string.miui_set_as_default_hit));
			}
			// Android L or higher
			else if (Build.VERSION.SDK_INT >= 21) {
				showToast(ColorUtil.getString(R.string.set_default_hint_tip_android_l));
			} // 华为 特殊处理
			else if (DeviceInfo.isHuawei()) {
				final String PACKAGENAME_SETTING = "com.android.settings";
				final String CLASSNAME_SETTING = "com.android.settings.Settings$PreferredSettingsActivity";
				final String EXTRA_PREFERRED_APP_INTENT = "preferred_app_intent";
				final String EXTRA_PREFERRED_APP_INTENT_FILTER = "preferred_app_intent_filter";
				final String EXTRA_PREFERRED_APP_LABEL = "preferred_app_label";
				final String EXTRA_PREFERRED_APP_PACKAGE_NAME = "preferred_app_package_name";
				final String EXTRA_PREFERRED_APP_CLASS_NAME = "preferred_app_class_name";
				final String EXTRA_IS_USER_CONFIRMED = "is_user_confirmed";
				try {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					final IntentFilter filter = new IntentFilter();
					filter.addAction(Intent.ACTION_MAIN);
					filter.addCategory(Intent.CATEGORY_HOME);

					// The home intent is built from the filter, so its action and category match
					// it: MAIN plus HOME.
					final Intent home = new Intent(filter.getAction(0));
					if (filter.countCategories() > 0 && !TextUtils.isEmpty(filter.getCategory(0))) {
						home.addCategory(filter.getCategory(0));
					}

					intent.setClassName(PACKAGENAME_SETTING, CLASSNAME_SETTING);
					intent.putExtra(EXTRA_PREFERRED_APP_INTENT, home);
					intent.putExtra(EXTRA_PREFERRED_APP_INTENT_FILTER, filter);
					intent.putExtra(EXTRA_PREFERRED_APP_LABEL, launcher.getResources().getString(R.string.app_name));
					intent.putExtra(EXTRA_PREFERRED_APP_PACKAGE_NAME, "com.duapps.dulauncher");
					intent.putExtra(EXTRA_PREFERRED_APP_CLASS_NAME, Launcher.class.getName());
					// These extras name this app and its Launcher class as the preferred HOME
					// handler, already confirmed.
					intent.putExtra(EXTRA_IS_USER_CONFIRMED, true);
					launcher.startActivityForResult(intent, REQUEST_CODE_SET_DEFAULT_LAUNCHER);
					// Same three checks as the common path, then return so the chooser flow below
					// is skipped.
					SetDefaultManager.getInstance().requestTopCheck();
					SetDefaultManager.getInstance().armPendingCheck();
					SetDefaultManager.getInstance().scheduleCheck();
					return;
				} catch (Exception e) {
					// If the settings screen cannot be started, fall back to BdResolverActivity
					// and continue into the chooser flow.
					Intent intent = new Intent(
							LauncherApplication.getAppContext(),
							BdResolverActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					launcher.startActivityForResult(intent, REQUEST_CODE_SET_DEFAULT_LAUNCHER);
					e.printStackTrace();
				}
			} // 其它流行定制版
			else {
				Intent intent = new Intent(LauncherApplication.getAppContext(),
						BdResolverActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launcher.startActivityForResult(intent, REQUEST_CODE_SET_DEFAULT_LAUNCHER);
			}

			final PackageManager pm = LauncherApplication.getAppContext()
					.getPackageManager();
			final ComponentName cn = new ComponentName(
					LauncherApplication.getAppContext(),
					BdResetLauncherActivity.class);
			// BdResetLauncherActivity is enabled only around the start of the HOME intent and
			// disabled right after; DONT_KILL_APP keeps this process running through both changes.
			pm.setComponentEnabledSetting(cn,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);

			final Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			intent.addCategory("android.intent.category.DEFAULT");
			ResolveInfo resolveInfo = pm.resolveActivity(intent,
					PackageManager.GET_RESOLVED_FILTER);

			// =========MIUI对应检测系统包名机制做特殊适配=====================
			if (DeviceInfo.isMiui()) {
				// On MIUI the intent is aimed straight at the system resolver component.
				intent.setComponent(new ComponentName("android",
						"com.android.internal.app.ResolverActivity"));
			}
			// ==============================================================
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// setFlags above leaves NEW_TASK as the only flag on this intent.
			launcher.startActivityForResult(intent, REQUEST_CODE_SET_DEFAULT_LAUNCHER);
			pm.setComponentEnabledSetting(cn,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);

			SetDefaultManager.getInstance().requestTopCheck();
			// The check watches the chooser until the home screen is back on top.
			SetDefaultManager.getInstance().armPendingCheck();
			SetDefaultManager.getInstance().scheduleCheck();

		} catch (final Exception e) {
			// Any failure also removes a hint toast that may already be attached.
			dismissToast();
			e.printStackTrace();
		}

	}

	private static void showToast(String message) {
		// Params and view are built once and reused by later calls; width -1 is MATCH_PARENT, so
		// the bar spans the top of the screen.
		if (toastParams == null) {
			toastParams = new WindowManager.LayoutParams();
			toastParams.height = ColorUtil.getDimensionPixelSize(R.dimen.s_26);
			toastParams.width = -1;
			toastParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			toastParams.format = PixelFormat.TRANSLUCENT;
			toastParams.windowAnimations = android.R.style.Animation_Toast;
			toastParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			toastParams.gravity = Gravity.TOP;
			toastParams.setTitle("Toast");
		}
		if (toastView == null) {
			toastView = new TextView(LauncherApplication.getAppContext());
			toastView.setBackgroundColor(ColorUtil.getColor(R.color.miui_set_as_default_hint_bg_color));
			toastView.setTextSize(16.66f);
			toastView.setPadding(ColorUtil.getDimensionPixelSize(R.dimen.s_30),
					ColorUtil.getDimensionPixelSize(R.dimen.s_36), 0, 0);
			toastView.setTextColor(-1);
			toastView.setLineSpacing(ColorUtil.getDimensionPixelSize(R.dimen.s_5), (float) 0);
			toastView.setOnClickListener(new DefaultActionClickListener());
		}
		
		// The view is attached straight to the window manager, so dismissToast is the only way it
		// is removed.
		toastView.setText(message);
		((WindowManager)LauncherApplication.getAppContext().getSystemService("window")).addView(toastView, toastParams);
	}

	public static void dismissToast() {
		// getParent is non-null only while the view is attached, so calls before showToast or
		// repeated calls do nothing.
		if (toastView != null && toastView.getParent() != null) {
			((WindowManager)LauncherApplication.getAppContext().getSystemService("window")).removeView(toastView);
		}
	}
	
	public static boolean isOwnLauncherDefault() {
		// Resolves HOME with no flags and compares the chosen package with this app's; a null
		// result or any other exception yields false.
		try {
			final Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			final ResolveInfo info = LauncherApplication.getAppContext().getPackageManager()
					.resolveActivity(intent, 0);
			final String defPkg = info.activityInfo.packageName;
			return info.activityInfo.packageName.equals(LauncherApplication.getAppContext().getPackageName());
		} catch (Exception e) {

		}

		return false;
	}


	/**
	 * Passed to every startActivityForResult call in this class.
	 */
	private static final int REQUEST_CODE_SET_DEFAULT_LAUNCHER = 13; //设为默认桌面的请求码

	private static WindowManager.LayoutParams toastParams;
	/**
	 * Shared hint view, created once by showToast.
	 */
	private static TextView toastView;

	private static DefaultLauncherWizard instance;

	private SharedPreferences prefs;
	/**
	 * In-memory copy of the persisted workspace flag, set at the same time as it.
	 */
	private boolean wizardShown = false;
	/**
	 * Popup from the last showWizard; cleared by dismissWizard.
	 */
	private PopupWindow shownPopup;
	
}
