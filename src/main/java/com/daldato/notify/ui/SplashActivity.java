/*
 * Starts a notification splash from an activity's launch intent. The "extra_from" extra selects a
 * ShowType, NotifyCenter fetches a matching notification through a ShowCallback, and a failure is
 * reported to the SplashCallback through TaskRunner. Static helpers add or remove a full-screen
 * SplashContainerView on the activity's window. A private "tsplash" preferences file keeps the
 * last shown notify id and time, so the same notification is not shown again within a day.
 * onCreate launches the splash with a SplashLauncher for the activity itself.
 */
package com.daldato.notify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.daldato.notify.ui.view.SplashContainerView;

import unnamed.NotifyLayouts;
import unnamed.SplashLauncher;
import unnamed.ShowCallback;
import unnamed.PostResultTask;
import unnamed.SplashCallback;
import unnamed.NotifyConfig;
import unnamed.NotifyLog;
import unnamed.TaskRunner;
import unnamed.NotifyCenter;
import unnamed.ShowType;

/**
 * 仅仅负责绘制闪屏,被调用显示闪屏,不需要任何其他处理
 *
 */
public abstract class SplashActivity extends Activity {

	public void onFailure(int p) {
	}

	public void onDismiss() {
	}

	//获取通知开始显示闪屏，负责显示具体的内容和处理相关点击
	public static void startSplash(Activity activity, SplashCallback callback) {
		//获取startActivity的Intent
		Intent intent = activity.getIntent();
		//获取展示的类型,从不同的入口使用不同的策略
		String showTypeParm = intent.getStringExtra("extra_from");
		ShowType showType = null;
		// Mapping example: "extra_from_widget" gives WIDGET, a missing or empty extra gives ICON,
		// and any other value leaves showType null, which is reported as a failure.
		if ("extra_from_widget".equals(showTypeParm)) {
			showType = ShowType.WIDGET;
		} else if ("extra_from_notf".equals(showTypeParm)) {
			showType = ShowType.NOTF;
		} else if ("extra_from_icon".equals(showTypeParm)
				|| TextUtils.isEmpty(showTypeParm)) {
			showType = ShowType.ICON;
		}
		if (NotifyConfig.debug) {
			NotifyLog.log("showType is " + showType);
		}
		if (showType == null) {
			//没有找到显示相关的类型,当作失败处理
			postResult(callback, false);
		} else {
			//获取分享常量信息
			boolean shareVisible = intent.getBooleanExtra(
					"extra_share_visibility", false);
			//替换成显示的数据
			ShowType showType2 = showType;
			//开始显示处理（获取相关的通知消息）
			ShowCallback callback2 = new ShowCallback(callback, activity, shareVisible, showType2);
			NotifyCenter.fetchNotify(showType, callback2);

		}
	}

	public static void handleResult(SplashCallback callback, boolean result) {
		postResult(callback, result);
	}

	/**
	 * The result is wrapped in a PostResultTask and run through TaskRunner instead of calling the
	 * callback directly; handleResult is the public entry to the same path.
	 */
	private static void postResult(SplashCallback callback, boolean result) {
		PostResultTask task = new PostResultTask(callback, result);
		TaskRunner.execute(task);
	}

	//添加视图
	private static SplashContainerView addSplashView(Activity activity) {
		WindowManager windowManager = activity.getWindowManager();
		Context appContext = activity.getApplicationContext();
		// Inflated with the application context and no parent, then attached to the window manager
		// with MATCH_PARENT in both directions so it covers the activity's window; it stays there
		// until removeSplashView detaches it.
		LayoutInflater inflater = LayoutInflater.from(appContext);
		//设置相关的布局
		SplashContainerView content = (SplashContainerView) inflater.inflate(
				NotifyLayouts.notify_push_splash, null);
		//设置相关的参数
		android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
		params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		params.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;

		windowManager.addView(content, params);

		return content;
	}

	//删除视图
	public static void removeSplashView(Activity activity, View view) {
		removeViewSafely(activity, view);
	}

	//删除视图，忽略视图未添加的异常
	private static void removeViewSafely(Activity activity, View view) {
		if (activity == null || view == null) {
			return;
		}
		// WindowManager.removeView throws IllegalArgumentException when the view is not attached,
		// so removing twice, or removing before showing, is silently ignored.
		try {
			WindowManager windowManager = activity.getWindowManager();
			windowManager.removeView(view);
		} catch (IllegalArgumentException e) {

		}

	}

	//显示视图
	public static SplashContainerView showSplashView(Activity activity) {
		return addSplashView(activity);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network (null info) counts as unavailable.
		return info != null && info.isConnected();
	}

	//是否我们应该显示该通知
	public static boolean shouldShowNotify(String notifyId) {
		// Suppression needs both the same id as the last recorded one and a show time within
		// 86400000 ms (24 hours). For example, the same id shown 10 hours ago is skipped, after 25
		// hours it shows again, and a different id is always shown.
		boolean shouldShow = true;
		Context context = NotifyCenter.getContext();
		SharedPreferences sp = context.getSharedPreferences("tsplash",
				Context.MODE_PRIVATE);
		//是否读取lastnotify id 是否相同
		if (sp.getString("last_notify_id", "").equals(notifyId)) {
			//读取时间戳
			long lastShowTime = sp.getLong("last_show_time", 0);
			//是否在有效时间内
			if (System.currentTimeMillis() - lastShowTime <= 86400000L) {
				//重复显示
				shouldShow = false;
			}
		}
		return shouldShow;
	}

	//记录以显示的消息
	public static void recordShown(String notifyId) {
		Context context = NotifyCenter.getContext();
		SharedPreferences sp = context.getSharedPreferences("tsplash",
				Context.MODE_PRIVATE);
		// Only one id and time are kept, so recording a new notification overwrites the previous
		// record and lets the older one show again.
		SharedPreferences.Editor edit = sp.edit();
		//最后显示的ID
		edit.putString("last_notify_id", notifyId);
		//最后的时间
		edit.putLong("last_show_time", System.currentTimeMillis());
		//提交信息
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// apply writes asynchronously and exists from Gingerbread on; older systems fall back
			// to the synchronous commit.
			edit.apply();
		} else {
			edit.commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SplashLauncher next = new SplashLauncher(this);
		//开启闪屏
		startSplash(this, next);
	}
}
