/*
 * Settings screen for the system locks (Wi‑Fi, Bluetooth, mobile data, incoming call, install).
 * onCreate loads each switch from LockPreferences, then hides rows the device or its vendor does
 * not support, and hiding also clears that lock's preference. Each tap on a switch or its row goes
 * through onClick to a toggle method. The toggle saves the preference, sets a DasManager flag and,
 * for most locks, updates SystemLockDeal and broadcasts whether any lock is still on. The
 * incoming-call toggle first checks the floating-window permission on MIUI and, when it is
 * missing, shows a dialog that leads to the permission settings.
 */
package com.evsavel.duprivacylock.callguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.list.StickyLayout;
import com.evsavel.duprivacylock.view.LockSwitchButton;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Each lock has a row (the whole clickable line) and a switch inside it. Both route to the same
 * toggle method with a flag telling which one was tapped.
 */
public class LockSettingsActivity extends BaseActivity implements OnClickListener {
	
	private RelativeLayout wifiRow;
	private RelativeLayout bluetoothRow;
	private RelativeLayout mobileDataRow;
	private RelativeLayout floatWindowRow;
	private RelativeLayout miuiRow;

	private LockSwitchButton wifiSwitch;
	private LockSwitchButton bluetoothSwitch;
	private LockSwitchButton mobileDataSwitch;
	private LockSwitchButton floatWindowSwitch;
	private LockSwitchButton notificationSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_settings_layout);

		// The threshold is in raw pixels from the default display. For example, a 800‑px‑tall
		// screen gives 800 < 850, so the layout becomes sticky, while 1280 px does not.
		StickyLayout stickyLayout = (StickyLayout) findViewById(R.id.sticker);
		// 屏幕高度小于850时设置为sticky
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = wm.getDefaultDisplay().getHeight();
		if (screenHeight < 850) {
			stickyLayout.setSticky(true);
		} else {
			stickyLayout.setSticky(false);
		}

		//返回
		ImageView backButton = (ImageView) findViewById(R.id.backBtn);
		backButton.setOnClickListener(this);

		// wifi锁
		wifiSwitch = (LockSwitchButton) findViewById(R.id.wifiCheckBox);
		wifiSwitch.setOnClickListener(this);
		// Switches are seeded from saved preferences before any hiding below. The hide methods
		// then also force the matching preference to false.
		wifiSwitch.setChecked(LockPreferences.getInstance(this).isWifiLocked());
		wifiRow = (RelativeLayout) findViewById(R.id.row_lock_wifi);
		wifiRow.setOnClickListener(this);

		// 如果机器不支持wifi接口，则隐藏wifi锁
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// A null system service is taken to mean the feature is absent. Hiding also turns the
		// Wi‑Fi lock preference off.
		if (wifiManager == null) {
			hideWifiRow();
		}

		// 蓝牙锁
		bluetoothSwitch = (LockSwitchButton) findViewById(R.id.bluetoothCheckBox);
		bluetoothSwitch.setOnClickListener(this);
		bluetoothSwitch.setChecked(LockPreferences.getInstance(this).isBluetoothLocked());
		bluetoothRow = (RelativeLayout) findViewById(R.id.row_lock_bluetooth);
		bluetoothRow.setOnClickListener(this);

		// 如果机器不支持蓝牙接口，则隐藏蓝牙锁
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			hideBluetoothRow();
		}

		// 数据流量锁
		mobileDataSwitch = (LockSwitchButton) findViewById(R.id.mobileDataCheckBox);
		mobileDataSwitch.setOnClickListener(this);
		mobileDataSwitch.setChecked(LockPreferences.getInstance(this).isMobileDataLocked());
		mobileDataRow = (RelativeLayout) findViewById(R.id.row_lock_mobile_data);
		mobileDataRow.setOnClickListener(this);

		// 如果机器不支持数据流量接口，则隐藏数据流量锁
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			hideMobileDataRow();
		}

		// 来电锁
		floatWindowSwitch = (LockSwitchButton) findViewById(R.id.floatWindowCheckBox);
		floatWindowSwitch.setOnClickListener(this);
		floatWindowSwitch.setChecked(LockPreferences.getInstance(this).isIncomingCallLocked());
		floatWindowRow = (RelativeLayout) findViewById(R.id.row_lock_float);
		floatWindowRow.setOnClickListener(this);

		// 安装锁
		notificationSwitch = (LockSwitchButton) findViewById(R.id.notificationCheckBox);
		notificationSwitch.setOnClickListener(this);
		notificationSwitch.setChecked(LockPreferences.getInstance(this).isInstallLocked());
		miuiRow = (RelativeLayout) findViewById(R.id.row_lock_install);
		miuiRow.setOnClickListener(this);

		// This runs after the connectivity check, so on Lollipop and later the mobile-data row is
		// hidden and its lock disabled regardless of device support.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//android 5.0 以上隐藏数据流量锁
			hideMobileDataRow();
		}

		if (Build.MODEL.equals("SM-N7508V") || Build.MODEL.equals("SM-N900")) {
			// 这两款手机不显示蓝牙锁
			hideBluetoothRow();
		}

		// The manufacturer is lower-cased first so that the contains() checks below match whatever
		// case the device reports.
		String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
		Log.i("debug", "厂商" + manufacturer);
		if (manufacturer.contains("xiaomi") || manufacturer.contains("huawei") || manufacturer.contains("samsung")
				|| manufacturer.contains("htc")) {
			hideMiuiRow();
		}
		// On these devices the Wi‑Fi, mobile-data, incoming-call and install rows and their
		// divider lines are all hidden. The incoming-call lock preference is also forced off,
		// because no row remains to turn it back off.
		if (manufacturer.contains("lenovo")) {
			hideWifiRow();
			hideMobileDataRow();
			LinearLayout line1 = (LinearLayout) findViewById(R.id.system_relative_line3);
			line1.setVisibility(View.GONE);
			floatWindowRow.setVisibility(View.GONE);
			View anyLine = findViewById(R.id.system_relative_line6);
			anyLine.setVisibility(View.GONE);

			//联想手机上隐藏并关闭来电锁
			LockPreferences.getInstance(this).setIncomingCallLock(false);
			hideMiuiRow();
		}
	}

	/**
	 * Switch and row clicks for the same lock increment the same DasManager counter. They differ
	 * only in the isRowClicked flag passed to the toggle method.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			finish();
		} else if (v.getId() == R.id.wifiCheckBox) {
			toggleWifi(false);
			DasManager.getInstance().increment(106503);
		} else if (v.getId() == R.id.row_lock_wifi) {
			toggleWifi(true);
			DasManager.getInstance().increment(106503);
		} else if (v.getId() == R.id.bluetoothCheckBox) {
			toggleBluetooth(false);
			DasManager.getInstance().increment(106504);
		} else if (v.getId() == R.id.row_lock_bluetooth) {
			toggleBluetooth(true);
			DasManager.getInstance().increment(106504);
		} else if (v.getId() == R.id.mobileDataCheckBox) {
			toggleMobileData(false);
			DasManager.getInstance().increment(106505);
		} else if (v.getId() == R.id.row_lock_mobile_data) {
			toggleMobileData(true);
			DasManager.getInstance().increment(106505);
		} else if (v.getId() == R.id.floatWindowCheckBox) {
			DasManager.getInstance().increment(106506);
			toggleFloatWindow(false);
		} else if  (v.getId() == R.id.row_lock_float) {
			DasManager.getInstance().increment(106506);
			toggleFloatWindow(true);
		}else if (v.getId() == R.id.notificationCheckBox) {
			DasManager.getInstance().increment(106507);
			toggleNotification(false);
		} else if (v.getId() == R.id.row_lock_install) {
			DasManager.getInstance().increment(106507);
			toggleNotification(true);
		}

	}

	/**
	 * Removes the row together with its divider line and disables the lock, so a hidden lock can
	 * never stay active.
	 */
	private void hideWifiRow() {
		wifiRow.setVisibility(View.GONE);
		View anyLine = findViewById(R.id.system_relative_line2);
		anyLine.setVisibility(View.GONE);
		LockPreferences.getInstance(this).setWifiLock(false);
	}

	private void hideBluetoothRow() {
		bluetoothRow.setVisibility(View.GONE);
		View anyLine = findViewById(R.id.system_relative_line4);
		anyLine.setVisibility(View.GONE);
		LockPreferences.getInstance(this).setBluetoothLock(false);
	}

	/**
	 * This uses the same divider id as hideBluetoothRow, so hiding either row removes that one
	 * line.
	 */
	private void hideMobileDataRow() {
		mobileDataRow.setVisibility(View.GONE);
		View anyLine = findViewById(R.id.system_relative_line4);
		anyLine.setVisibility(View.GONE);
		LockPreferences.getInstance(this).setMobileDataLock(false);
	}

	private void hideMiuiRow() {
		miuiRow.setVisibility(View.GONE);
		View anyLine = findViewById(R.id.system_relative_line6);
		anyLine.setVisibility(View.GONE);
		LockPreferences.getInstance(this).setInstallLock(false);
	}

	/**
	 * A row click inverts the switch and writes the new state back to it. A direct switch click
	 * takes the switch's current state as the new value. For example, with the switch checked, a
	 * row tap yields false, the switch becomes unchecked, and false is saved.
	 */
	private void toggleWifi(boolean isRowClicked) {
		boolean isWifiLockChecked;
		if (isRowClicked) {
			isWifiLockChecked = !wifiSwitch.isChecked();
			wifiSwitch.setChecked(isWifiLockChecked);
		} else {
			isWifiLockChecked = wifiSwitch.isChecked();
		}
		// The DasManager flag, the preference and SystemLockDeal are all updated with the same
		// value before the broadcast, so the broadcast counts the new state.
		DasManager.getInstance().setFlag(306502, isWifiLockChecked);
		LockPreferences.getInstance(this).setWifiLock(isWifiLockChecked);
		SystemLockDeal.getInstance(this).setWifiLockEnabled(isWifiLockChecked);

		sendLockStateBroadcast();
	}

	private void toggleBluetooth(boolean isRowClicked) {
		boolean isBluetoothLockChecked;
		if (isRowClicked) {
			isBluetoothLockChecked = !bluetoothSwitch.isChecked();
			bluetoothSwitch.setChecked(isBluetoothLockChecked);
		} else {
			isBluetoothLockChecked = bluetoothSwitch.isChecked();
		}
		DasManager.getInstance().setFlag(306503, isBluetoothLockChecked);
		LockPreferences.getInstance(this).setBluetoothLock(isBluetoothLockChecked);
		SystemLockDeal.getInstance(this).setBluetoothLockEnabled(isBluetoothLockChecked);

		sendLockStateBroadcast();
	}

	private void toggleMobileData(boolean isRowClicked) {
		boolean isMobileDataLockChecked;
		if (isRowClicked) {
			isMobileDataLockChecked = !mobileDataSwitch.isChecked();
			mobileDataSwitch.setChecked(isMobileDataLockChecked);
		} else {
			isMobileDataLockChecked = mobileDataSwitch.isChecked();
		}
		DasManager.getInstance().setFlag(306504, isMobileDataLockChecked);
		LockPreferences.getInstance(this).setMobileDataLock(isMobileDataLockChecked);
		SystemLockDeal.getInstance(this).setMobileDataLockEnabled(isMobileDataLockChecked);

		sendLockStateBroadcast();
	}

	/**
	 * Unlike the other toggles, this one does not call SystemLockDeal or sendLockStateBroadcast.
	 * It only saves the preference, and only when permission allows it.
	 */
	private void toggleFloatWindow(boolean isRowClicked) {
		boolean isFloatWindowLockChecked;
		// On a row click the switch is not updated yet. It is written only in the permitted branch
		// below, so a refused enable never shows as checked.
		if (isRowClicked) {
			isFloatWindowLockChecked =  !floatWindowSwitch.isChecked();
		} else {
			isFloatWindowLockChecked = floatWindowSwitch.isChecked();
		}
		DasManager.getInstance().setFlag(306505, isFloatWindowLockChecked);
		try {
			Log.i("systemLockDebug", "有无悬浮窗权限:" + hasFloatWindowPermission(this));
			// Turning the lock on without the floating-window permission leaves the preference
			// unchanged, unchecks the switch and asks the user to grant the permission instead.
			if (isFloatWindowLockChecked && !hasFloatWindowPermission(this)){
				floatWindowSwitch.setChecked(false);
				AlertDialog settingsDialog = new AlertDialog.Builder(this, R.style.RequestPermission).create();
				settingsDialog.show();
				Window window = settingsDialog.getWindow();
				window.setContentView(R.layout.applock_request_permission_dialog);

				Button confirmBtn = (Button) window.findViewById(R.id.request_confirm_btn);
				Button cancelBtn = (Button) window.findViewById(R.id.request_cancle_btn);

				// The dialog cannot be closed by an outside touch or the back key. It closes only
				// through its two buttons, and the key listener also swallows the search key.
				settingsDialog.setCanceledOnTouchOutside(false);
				settingsDialog.setCancelable(false);
				settingsDialog.setOnKeyListener(new MenuKeyBlocker(this));
				confirmBtn.setOnClickListener(new SettingsDialogConfirmListener(this, settingsDialog));
				cancelBtn.setOnClickListener(new DialogDismissListener(this, settingsDialog));
			}else {
				// On a direct switch click the switch already shows the new value, so only a row
				// click needs it written back.
				if (isRowClicked) {
					floatWindowSwitch.setChecked(isFloatWindowLockChecked);
				}
				LockPreferences.getInstance(this).setIncomingCallLock(isFloatWindowLockChecked);
			}
		} catch (Exception e) {
			// Any exception from the permission check or the dialog setup is logged and swallowed,
			// leaving the preference unchanged.
			Log.i("systemLockDebug", "小米手机，悬浮窗权限发生异常");
			e.printStackTrace();
		}

	}

	private void toggleNotification(boolean isRowClicked) {
		boolean isNotificationLockChecked;
		if (isRowClicked) {
			isNotificationLockChecked = !notificationSwitch.isChecked();
			notificationSwitch.setChecked(isNotificationLockChecked);
		} else {
			isNotificationLockChecked = notificationSwitch.isChecked();
		}
		// The toast is shown only when the install lock is turned on, not when it is turned off.
		if (isNotificationLockChecked) {
			Toast.makeText(this, getResources().getString(R.string.system_lock_notification_hit), Toast.LENGTH_LONG).show();
		}
		DasManager.getInstance().setFlag(306506, isNotificationLockChecked);
		LockPreferences.getInstance(this).setInstallLock(isNotificationLockChecked);
		SystemLockDeal.getInstance(this).setInstallLockEnabled(isNotificationLockChecked);

		sendLockStateBroadcast();
	}

	/**
	 * Broadcasts to the receiver whose action name BasePreferences provides. The extra "tag" is 1
	 * if any lock is enabled and 0 otherwise. For example, 2 enabled locks give tag 1, and 0
	 * enabled locks give tag 0.
	 */
	private void sendLockStateBroadcast() {
		Intent intent = new Intent(BasePreferences.getSwitchReceiverName(getApplicationContext()));
		int locksEnabled = LockPreferences.getInstance(this).countEnabledLocks();
		if (locksEnabled > 0) {
			intent.putExtra("tag", 1);
		} else {
			intent.putExtra("tag", 0);
		}
		sendBroadcast(intent);
	}

	/**
	 * The ROM is treated as MIUI if any one of the three properties is present. If build.prop
	 * cannot be read, the result is false.
	 */
	private static boolean isMiui() {
		try {
			final BuildPropReader buildProp = BuildPropReader.load();
			return buildProp.getProperty("ro.miui.ui.version.code", null) != null
					|| buildProp.getProperty("ro.miui.ui.version.name", null) != null
					|| buildProp.getProperty("ro.miui.internal.storage", null) != null;
		} catch (final IOException e) {
			return false;
		}
	}

	/**
	 * Non-MIUI devices always report the permission as granted. On MIUI before KitKat, bit 27 of
	 * the application flags must be set. From KitKat on, the AppOps check must return 0, which is
	 * AppOpsManager's MODE_ALLOWED.
	 */
	private boolean hasFloatWindowPermission(Context context) {
		if (isMiui()) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				return (context.getApplicationInfo().flags & 1 << 27) == 1 << 27;
			} else {
				// checkAppOp returns -1 on any reflection failure, which this comparison treats as
				// no permission.
				return checkAppOp(context, 24) == 0;
			}
		}
		return true;
	}


	/**
	 * This is the operation code passed to AppOpsManager.checkOp.
	 */
	private static final int MIUI_APP_OP_CODE_FLOAT_WINDOW = 24;
	/**
	 * 通过AppOps判断是否开启应用悬浮窗权限
	 */
	private static int checkAppOp(Context context, int code) {
		// AppOpsManager.checkOp is looked up and invoked by reflection with
		// MIUI_APP_OP_CODE_FLOAT_WINDOW, the calling uid and this package's name. The code
		// argument is not read.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Object object = context.getSystemService(Context.APP_OPS_SERVICE);
			Class localClass = object.getClass();
			try {
				Method method = localClass.getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
				// Reflection exceptions are printed and fall through to the -1 return. A runtime
				// exception thrown by checkOp itself arrives wrapped in InvocationTargetException.
				return (Integer) method.invoke(object, new Object[]{Integer.valueOf(MIUI_APP_OP_CODE_FLOAT_WINDOW), Integer.valueOf(Binder.getCallingUid()), context.getPackageName()});
			} catch (NoSuchMethodException localNoSuchMethodException) {
				localNoSuchMethodException.printStackTrace();
			} catch (IllegalAccessException localIllegalAccessException) {
				localIllegalAccessException.printStackTrace();
			} catch (IllegalArgumentException localIllegalArgumentException) {
				localIllegalArgumentException.printStackTrace();
			} catch (InvocationTargetException localInvocationTargetException) {
				localInvocationTargetException.printStackTrace();
			}
		}
		return -1;
	}

	/*
	 * 打开应用权限设置界面
	 */
	public static void openPermissionSettings(Context context) {
		// Before KitKat this opens the standard application details screen. From KitKat on it
		// opens the MIUI security-center permission editor for this package.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Uri packageURI = Uri.parse("package:" + context.getPackageName());
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
			context.startActivity(intent);
		} else {
			// The startActivityForResult call below casts the context to Activity, so callers must
			// pass an Activity (request code 2).
			Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			intent.putExtra("extra_pkgname", context.getPackageName());
			((Activity) context).startActivityForResult(intent, 2);
		}
	}


}
