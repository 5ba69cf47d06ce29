/*
 * Broadcast receiver that reacts to phone call state changes on API 15 and below. It shows the
 * app's lock screen when a call rings while the incoming-call lock is on, and closes that screen
 * and returns home when the call ends. State is compared against the static lastCallState, so only
 * real transitions act.
 */
package com.evsavel.duprivacylock.callguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.lock.WallpaperLockActivity;
import com.evsavel.duprivacylock.lock.WallpaperOverlayLockActivity;

public final class PhoneStateHandler extends BroadcastReceiver {

	private static String logTag = "systemLockDebug";
	/**
	 * -1 means no call state has been recorded yet in this process. Otherwise it holds a
	 * TelephonyManager state (IDLE 0, RINGING 1, OFFHOOK 2).
	 */
	private static int lastCallState = -1;
	
	@Override
	public final void onReceive(Context context, Intent intent) {
			String action= intent.getAction();
			// On API 16 and above every broadcast is ignored here.
			if (Build.VERSION.SDK_INT > 15) {
				//只在API 15及以下处理来电广播
				return;
			} else {
				// Outgoing-call broadcasts are skipped. Any other action received triggers a read
				// of the current call state.
				if (!action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
					handleCallState(context);
				}
			}
	}
	
	public static void handleCallState(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		boolean isIncomingCallLocked = LockPreferences.getInstance(context).isIncomingCallLocked();

		Log.i(logTag, "getCallState():" + telephonyManager.getCallState());

		// Repeated broadcasts with an unchanged state do nothing. The previous state is copied
		// before it is overwritten so the transition can be examined.
		if (telephonyManager.getCallState() != lastCallState) {
			int last_call_state = lastCallState;
			lastCallState = telephonyManager.getCallState();

			// For example, IDLE→RINGING (0→1) simply launches the lock screen. OFFHOOK→RINGING
			// (2→1), a second call arriving during a call, first sends the user home and then
			// launches it.
			if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
				Log.i(logTag, "接收到来电广播");
				if (isIncomingCallLocked) {
					Log.i(logTag, "copy_last_phone_state：" + last_call_state);
					//如果上次状态是通话中，则返回桌面
					if (last_call_state == TelephonyManager.CALL_STATE_OFFHOOK) {
						Log.i(logTag, "上次状态是通话中，先返回桌面");
						goHome(context);
					}
					Intent it;
					// Lock type 0 selects WallpaperLockActivity, and any other value selects
					// WallpaperOverlayLockActivity. The same choice is repeated in the IDLE branch
					// to find the instance to close.
					if (BasePreferences.getLockType(context) == 0) {
						it = new Intent(context, WallpaperLockActivity.class);
					} else {
						it = new Intent(context, WallpaperOverlayLockActivity.class);
					}
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// This extra marks the lock screen as opened by the incoming-call lock.
					it.putExtra("from_incoming_call_lock", true);
					context.startActivity(it);
					Log.i(logTag, "已调起解锁界面");
				}
			} else {
				// OFFHOOK transitions only update lastCallState and take no action.
				if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
					Log.i(logTag, "挂掉电话");
					// An IDLE state seen while no earlier state is recorded does nothing else.
					if (last_call_state == -1) {
						Log.i(logTag, "新安装完，来电，先收到挂断广播，直接return");
					} else if (isIncomingCallLocked) {
						boolean is_showing_float = false;
						if (BasePreferences.getLockType(context) == 0) {
							// If no lock-screen instance exists, the method returns without going
							// home.
							if (WallpaperLockActivity.instance == null) {
								return;
							}
							is_showing_float = WallpaperLockActivity.instance.overlayVisible;
						} else {
							if (WallpaperOverlayLockActivity .instance == null) {
								return;
							}
							is_showing_float = WallpaperOverlayLockActivity.instance.overlayVisible;
						}
						if (is_showing_float) {
							Log.i(logTag, "移除解锁界面浮层");
							// The overlay is removed before finish() on each path, and any
							// exception there is logged so that goHome still runs.
							try {
								if (BasePreferences.getLockType(context) == 0) {
									WallpaperLockActivity.instance.dismissMenu();
									WallpaperLockActivity.instance.finish();
								} else {
									WallpaperOverlayLockActivity.instance.removeOverlay();
									WallpaperOverlayLockActivity.instance.finish();
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						} else {
							Log.i(logTag, "挂掉电话，没有移除浮层，此时is_showing_float为:" + is_showing_float);
						}
						goHome(context);
					}
				}
			}
		}
	}

	/**
	 * Starts the launcher home screen as a new task without animation.
	 */
	private static void goHome(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(intent);
	}

}
