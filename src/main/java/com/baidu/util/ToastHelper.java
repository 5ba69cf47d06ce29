/*
 * Shows toasts from any thread through a lazily created singleton, and drives the
 * uninstall-feedback flow. A show request starts a ToastShowTask thread, which posts a
 * ToastUiRunnable to the main handler; that runnable sets the shared short toast's text and
 * duration, then shows it. checkUninstallFeedback asks the server at most once a day. Its callback
 * stores a switch and starts UninstallFeedbackTask, which either calls reportProcess to start a
 * ProcessMonitor or stops it. The lock array and toast fields are shared with ToastUiRunnable.
 */
package com.baidu.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.procmo.ProcessMonitor;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.launcher.i18n.request.UninstallFeedbackManager;
import com.baidu.util.cache.StatConfig;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ToastHelper {
	private static ToastHelper sInstance;
	@SuppressLint("ShowToast")
	private ToastHelper() {
		mainHandler = new Handler(Looper.getMainLooper());
		// The toasts are made on the main thread, whose looper a toast needs, whichever thread asks
		// first; every show posts there after this, so it finds them made.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					shortToast = Toast.makeText(LauncherApplication.getAppContext(), "", Toast.LENGTH_SHORT);
					View view = LayoutInflater.from(LauncherApplication.getAppContext()).inflate(R.layout.toast_msg_layout, null);
					shortToast.setView(view);
					messageView = (TextView) view.findViewById(R.id.tv_message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only shortToast gets the custom layout and messageView; longToast is a bare
				// Toast.
				longToast = new Toast(LauncherApplication.getAppContext());
			}
		});
	}
	
	public static void reportProcess() {
		// The monitor URL carries the JSON of CommonParams, RSA-encrypted with the tertiary public
		// key, as _p. The id comes from ProcessIdProvider for this app's package name, and the
		// component is the first known browser launcher activity, or empty. Any throwable is
		// logged and no monitor starts.
		try {
			Context context = LauncherApplication.getAppContext();
			if (context != null) {
				String processName = DeviceInfo.getPackageName2();
				String id = ProcessIdProvider.getId(processName);
				String componentName = findBrowserComponent();
				CommonParams commonParams = new CommonParams();
				String publickey = StatConfig.publicKeyTertiary;
				String encryptData = CompressUtil.encryptRsaUrl(new Gson().toJson(commonParams).getBytes(),
						publickey);
				StringBuilder params = new StringBuilder();
				params.append("_p=").append(encryptData);
				StringBuilder urlBuilder = new StringBuilder(ApiUrls.getInstance().getUnloadIndexUrl());
				urlBuilder.append("?").append(params);
				String url = urlBuilder.toString();
				ProcessMonitor processMonitor = new ProcessMonitor(context, id, url, componentName);
				processMonitor.start();
			}
		} catch (Throwable e) {
			ErrorLogger.logThrowable(e);
		}
	}
	
	private static ToastHelper getInstance() {
		// Locking on the class means concurrent first calls create one instance and post the
		// main-thread setup only once.
		synchronized (ToastHelper.class) {
			if (sInstance == null) {
				sInstance = new ToastHelper();
			}
			return sInstance;
		}
	}

	public static void showLongToast(int resId) {
		getInstance().postToast(LauncherApplication.getAppContext().getString(resId), Toast.LENGTH_LONG);
	}

	public static void showShortToast(int resId) {
		getInstance().postToast(LauncherApplication.getAppContext().getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showToast(String message, int type) {
		getInstance().postToast(message, type);
	}

	Handler mainHandler = null;
	Toast shortToast = null;
	Toast longToast = null;
	/**
	 * Monitor held by ToastUiRunnable while it updates the shared toast.
	 */
	byte[] lock = new byte[0];
	TextView messageView;

	private void postToast(final String text, final int duration) {
		// Each request gets its own short-lived thread that only posts to the main handler, so
		// display order follows the order the posts reach the queue.
		new Thread(new ToastShowTask(ToastHelper.this, text, duration)).start();

	}

	private static String findBrowserComponent() {
		String browserComponent = "";
		List<String> knownBrowserNames = new ArrayList<String>();
		knownBrowserNames.add("com.android.browser");
		knownBrowserNames.add("com.android.chrome");
		knownBrowserNames.add("com.sec.android.app.sbrowser");
		try {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> resolveInfos = LauncherApplication.getAppContext().getPackageManager()
					.queryIntentActivities(mainIntent, 0);
			// The outer loop follows resolve order, so the first launcher activity from any listed
			// package wins, giving "package/activityClass". If none is found, "" is returned.
			for (ResolveInfo resolveInfo : resolveInfos) {
				for (String browserName : knownBrowserNames) {
					if (TextUtils.equals(resolveInfo.activityInfo.packageName, browserName)) {
						browserComponent = browserName + "/" + resolveInfo.activityInfo.name;
						return browserComponent;
					}
				}
			}
		} catch (Throwable e) {
			ErrorLogger.logThrowable(e);
		}
		return browserComponent;
	}
	
	public static void checkUninstallFeedback() {
		long now = System.currentTimeMillis();
		long lastCheckTime = PreferenceUtil.getLongWithDefault(
				"launcher.last_check_uninstall_feedback_time", 0L);
		// Runs only when more than 24 hours (86,400,000 ms) have passed since the stored time; the
		// default of 0 lets the first call run.
		if (1000 * 60 * 60 * 24 + lastCheckTime < now) {
			// The time is saved before the request, so even a failed request waits another day.
			PreferenceUtil.putLong(
					"launcher.last_check_uninstall_feedback_time",
					System.currentTimeMillis());
			CommonParams commonParams = new CommonParams();
			UninstallFeedbackManager uninstallFeedbackManager = new UninstallFeedbackManager(
					commonParams, new UninstallFeedbackCallback());
			uninstallFeedbackManager.requestFeedback();
		}
	}
}
