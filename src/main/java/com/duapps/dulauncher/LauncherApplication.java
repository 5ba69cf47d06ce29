/*
 * Sets up the app at start and branches on which of its processes is running, found by matching
 * the pid against the running process list. The daemon process stops right after that lookup. The
 * main process sets up settings, backend services, the category table, report addresses and lock
 * settings. Any other process sets up the image loader, DuFamily and Mobula. Static fields hold
 * the context, version code and one-time flags, so the static init methods act at most once, and
 * getModel creates the model lazily.
 */
package com.duapps.dulauncher;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.baidu.batsdk.BatSDK;
import com.baidu.ipcs.das.common.DasConfig;
import com.baidu.ipcs.das.DasManager;
import com.baidu.launcher.i18n.appcategory.AppCategoryManager;
import com.baidu.launcher.i18n.mobula.AdConfigInitializer;
import com.baidu.launcher.i18n.mobula.PidConfigManager;
import com.baidu.util.DeviceInfo;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.log.ErrorLogger;
import com.daldato.common.dufamily.core.DuFamilyManager;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.lock.LockSettings;

import java.util.List;

public class LauncherApplication extends Application {
	/**
	 * Compared case-insensitively with the resolved process name; the daemon name is this name
	 * plus ":daemon".
	 */
	public static String mainProcessName = "com.duapps.dulauncher";
	private static String daemonProcessName = mainProcessName + ":daemon";
	private ErrorLogger crashHandler;
	public static LauncherApplication instance;
	private static int stateIdle = 0;
	private static int stateStarting = 1;
	private static int stateStarted = 2;
	private static int modeDefault = 0;
	private static int modeFast = 1;
	private static int modeSlow = 2;
	/**
	 * Goes from stateIdle to stateStarting in the main process's onCreate, then to stateStarted
	 * when initDuFamily runs; it never goes back.
	 */
	private static int sessionState = stateIdle;
	private static boolean needsMobulaInit = true;

	private static Context appContext;
	/** The application context under the name the home activity reads. */
	public static Context context;
	public static int versionCode;
	/** Statistics are sent only when the user agreed to the privacy terms. */
	public static boolean statsEnabled;
	/** True once the apps' icons were loaded ahead of the home screen. */
	public static boolean preloaded;
	/** The model, created with the first home activity; it is also the package receiver. */
	public LauncherModel model;
	/**
	 * False until initImageLoader has built the loader configuration, then true, so the loader is
	 * configured at most once per process.
	 */
	private static boolean needsImageLoaderInit = false;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		context = appContext;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			versionCode = 0;
		}

		// resolve the name of the current process
		final int pid = android.os.Process.myPid();
		// Stays null when the list is empty or lacks this pid; equalsIgnoreCase(null) is false for
		// both names, so such a process takes the non-main branch below.
		String process = null;
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
		if (runningApps != null && !runningApps.isEmpty()) {
			for (RunningAppProcessInfo processInfo : runningApps) {
				if (processInfo.pid == pid) {
					process = processInfo.processName;
					break;
				}
			}
		}
		// The daemon process skips all further setup: no font scale, settings, crash handler or
		// SDKs.
		if (daemonProcessName.equalsIgnoreCase(process)) {
			return;
		}
		// override font scale
		if (getResources() != null) {
			applyFontScale(getResources().getConfiguration());
		}
		AppSettings.init(this);
		crashHandler = new ErrorLogger();
		Thread.setDefaultUncaughtExceptionHandler(crashHandler.getCrashHandler());
		try {
			BatSDK.setUid(DeviceInfo.getUid());
			BatSDK.setCollectScreenshot(false);
			BatSDK.setSendPrivacyInformation(false);
			BatSDK.init(this, "YOUR_BATSDK_APP_KEY");
		} catch (Throwable t) {
			ErrorLogger.logThrowable(t);
		}
		if (mainProcessName.equalsIgnoreCase(process)) {
			AppSettings.getInstance();
			com.duapps.backend.DXBackendConfig.initBackendServices(this);
			// The bundled category table is copied in the background only while this preference is
			// false or unset.
			if (!PreferenceUtil.getBooleanWithDefault("launcher.app_copy_category_category_table", false)) {
				AppCategoryManager.getInstance().copyDbInBackground(LauncherApplication.this);
			}

			// Set only in the main process, so getInstance returns null elsewhere; stateStarting
			// is also set only here, so initDuFamily never reads a null instance.
			instance = this;
			sessionState = stateStarting;

			int mode = AppSettings.getInstance().getScreenDensity() >= 1.5 ? modeSlow
					: modeFast;

			DasConfig.debugMode = false;
			// All DasConfig fields, including the four report addresses below, are assigned before
			// DasManager.init is called.
			DasConfig.reportId = BasePreferences
					.getReportId(this.getApplicationContext());
			DasConfig.reportKey = BasePreferences
					.getReportKey(this.getApplicationContext());
			int serverType = android.support.v4.app.v
					.f(this.getApplicationContext());
			// A value of 1 selects the first set of report addresses; any other value selects the
			// second.
			if (serverType == 1) {
				DasConfig.uuReportUrl = "http://sync.locker.example/cgi-bin-py/applocker_report.cgi?ty=uu&enc=2&bt=1";
				DasConfig.installReportUrl = "http://sync.locker.example/cgi-bin-py/applocker_report.cgi?ty=install&enc=2&bt=1";
				DasConfig.removeReportUrl = "http://sync.locker.example/cgi-bin-py/applocker_report.cgi?ty=rem&enc=2&bt=1";
				DasConfig.activeReportUrl = "http://sync.locker.example/cgi-bin-py/applocker_report.cgi?ty=act&enc=4&bt=1";
			} else {
				DasConfig.uuReportUrl = "http://sync.locker-jp.example/cgi-bin-py/applocker_report.cgi?ty=uu&enc=2&bt=1";
				DasConfig.installReportUrl = "http://sync.locker-jp.example/cgi-bin-py/applocker_report.cgi?ty=install&enc=2&bt=1";
				DasConfig.removeReportUrl = "http://sync.locker-jp.example/cgi-bin-py/applocker_report.cgi?ty=rem&enc=2&bt=1";
				DasConfig.activeReportUrl = "http://sync.locker-jp.example/cgi-bin-py/applocker_report.cgi?ty=act&enc=4&bt=1";
			}
			DasManager.getInstance().init(getApplicationContext());

			BasePreferences.init(this.getApplicationContext());

			LockSettings.setContext(getApplicationContext());
		} else {
			// Non-main processes set up DuFamily here directly, while the main process leaves that
			// to initDuFamily.
			initImageLoader();
			// Dufamily初始化
			try {
				DuFamilyManager.setEnvironment("prod");
				DuFamilyManager.init(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			initMobula();
		}
	}

	@SuppressWarnings("deprecation")
	private void applyFontScale(Configuration newConfig) {
		try {
			// Android sets scaledDensity to density times fontScale, so dividing drops the user's
			// font scale; density 2.0 with fontScale 1.3 gives 2.6, which becomes 2.0.
			getResources().getDisplayMetrics().scaledDensity /= newConfig.fontScale;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public IconCache getIconCache() {
		return AppSettings.getInstance().getIconCache();
	}

	/**
	 * The model, made on first use and registered for package and locale changes; launcher
	 * becomes the one that it binds its items to.
	 */
	public LauncherModel getModel(Launcher launcher) {
		if (model == null) {
			model = new LauncherModel(this, getIconCache());
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			// Package broadcasts carry a package: URI, and a filter with a data scheme matches
			// only intents with such data, hence the second filter without one.
			filter.addDataScheme("package");
			registerReceiver(model, filter);
			filter = new IntentFilter();
			filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
			filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
			filter.addAction(Intent.ACTION_LOCALE_CHANGED);
			registerReceiver(model, filter);
		}
		model.setCallbacks(launcher);
		return model;
	}

	public static Context getContext() {
		return appContext;
	}

	public static LauncherApplication getInstance() {
		return instance;
	}

	public static ImageLoader getImageLoader() {
		// Configures the loader on first use if onCreate did not, as in the main process.
		if (!needsImageLoaderInit) {
			initImageLoader();
		}
		return ImageLoader.getInstance();
	}

	public static void initImageLoader() {
		if (!needsImageLoaderInit) {
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
					appContext);
			config.threadPoolSize(3);
			config.threadPriority(5);
			config.denyCacheImageMultipleSizesInMemory();
			config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			// Disk cache is 20 MB (20971520 bytes) with MD5-hashed file names; memory cache is 5
			// MB (5242880 bytes).
			config.diskCacheSize(20 * 1024 * 1024);
			config.memoryCacheSize(5 * 1024 * 1024);
			config.tasksProcessingOrder(QueueProcessingType.FIFO);
			config.imageDownloader(new BaseImageDownloader(appContext, 10 * 1000, 45 * 1000));
			config.tasksProcessingOrder(QueueProcessingType.FIFO);
			ImageLoader
					.getInstance().init(config.build());
			// Set only after init, so a throw while building leaves the flag false and the next
			// call tries again.
			needsImageLoaderInit = true;
		}
	}

	public static void initMobula() {
		if (needsMobulaInit) {
			PidConfigManager manager = PidConfigManager.getInstance();
			manager.requestConfigs();
			AdConfigInitializer.init(appContext);
			needsMobulaInit = false;
		}
	}

	public static void initDuFamily() {
		// Acts only once, and only in the main process, where onCreate set stateStarting;
		// elsewhere the state stays idle and nothing happens.
		if (sessionState == stateStarting) {
			try {
				DuFamilyManager.setEnvironment("prod");
				DuFamilyManager.init(instance.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			sessionState = stateStarted;
		}
	}

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		AppSettings.getInstance().release();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Font scale is reapplied on each configuration change, before the superclass sees the new
		// configuration.
		applyFontScale(newConfig);
		super.onConfigurationChanged(newConfig);
	}

}
