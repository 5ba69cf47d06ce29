/*
 * Entry activity that routes the user into the lock flow. onCreate does one-time setup: launcher
 * shortcut, stored version name, forgot-password email, and a service restart when a password
 * exists. onResume then acts on mode: a user with no password goes to GuideActivity and this
 * activity finishes; otherwise the password screen from PatternLockCallback opens for a result.
 * onActivityResult picks the next screen from that result. mode comes from the launch intent's
 * index extra and survives recreation together with waitingForResult, which keeps onResume from
 * opening the password screen twice.
 */
package com.evsavel.duprivacylock;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.apps.AppDatabase;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.guide.GuideActivity;
import com.evsavel.duprivacylock.list.LoadingActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.PasswordMode;
import com.evsavel.duprivacylock.lock.PatternLockCallback;

public class MainActivity2 extends Activity {

	/**
	 * Shared with InitRunnable; onResume creates it only when it is still null.
	 */
	static AppDatabase lockManager;
	/**
	 * Set true by InitRunnable once its database work is done; false until then.
	 */
	static public boolean initDone = false;
	
	private static Runnable initTask = new InitRunnable();
	
	/**
	 * Defaults to START_MAIN_SETTING unless the index extra or restored state replaces it.
	 */
	private MainMode mode = MainMode.START_MAIN_SETTING;
	/**
	 * True from starting the password screen until its result arrives; onResume does nothing while
	 * it is set.
	 */
	private boolean waitingForResult = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	// Runs before onResume, so the switch there sees the mode taken from the launch intent.
    	applyLaunchAction();
		
		DasManager.getInstance().reportDaily();
		
		// Sends the launcher INSTALL_SHORTCUT broadcast for a shortcut back to this activity, with
		// duplicate false; the preference is cleared right after, so later launches skip this.
		if (BasePreferences.isFirstTimeDesktopIcon(getApplicationContext())) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(MainActivity2.this.getPackageName(), MainActivity2.this.getComponentName().getClassName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			Intent shortcut = new Intent();
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(MainActivity2.this,
							R.drawable.shorticon));
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name_shortcut));
			shortcut.putExtra("duplicate", false);
			shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			sendBroadcast(shortcut);
			
			BasePreferences
					.setFirstTimeDesktopIcon(getApplicationContext(), false);
		}

		// Stores the current versionName under AppVersionString, writing only when it differs; if
		// the package lookup throws, the empty string is compared and stored.
		SharedPreferences mSp = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String appVersionString = mSp.getString(
				"AppVersionString", "");
		String appVersion = "";
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (!appVersionString.equals(appVersion)) {
			mSp.edit()
					.putString("AppVersionString",
							appVersion).commit();
		}

		// Runs only while the check flag is set, and clears it whether or not a Google account
		// exists, so the lookup happens once; the first account's name becomes the forgot-password
		// email.
		if (BasePreferences.isGoogleAccountChecked(getApplicationContext())) {
			AccountManager am = (AccountManager) getSystemService(ACCOUNT_SERVICE);
			Account[] accounts = am.getAccountsByType("com.google");
			if (accounts.length > 0) {
				LockSettings.setForgotPasswordEmail(accounts[0].name);
			}
			BasePreferences.setGoogleAccountChecked(getApplicationContext(),
					false);
		}

		if (LockSettings.hasPassword()) {
			LockSettings.scheduleServiceRestart(5000);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outBundle) {
		super.onSaveInstanceState(outBundle);
		// Saved by constant name and read back with valueOf, so renaming a MainMode constant
		// breaks restoring state saved under the old name.
		outBundle.putString("mainStatus", mode.toString());
		outBundle.putBoolean("waitingForResult", waitingForResult);
		Log.i("LockerMain", "onSaveInstanceState");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mode = MainMode.valueOf(savedInstanceState.getString("mainStatus"));
		waitingForResult = savedInstanceState.getBoolean("waitingForResult");
		Log.i("LockerMain", "onRestoreInstanceState");
	}

	@Override
	public void onResume() {
		Log.i("LockerMain", "onResume");
		super.onResume();
		Intent startIntent = null;
		// After a final result the activity is finishing, and while the password screen is open
		// waitingForResult is true; either case skips relaunching it.
		if (!waitingForResult && !isFinishing()) {
			switch (mode) {
			case START_MAIN_SETTING:
				// With no password the guide opens, the shared database is created and filled on a
				// background thread if not yet present, and this activity finishes without any
				// password screen.
				if (!LockSettings.hasPassword()) {
					// 显示教程并完成启动
					DasManager.getInstance().increment(100003);
					startActivity(new Intent(this, GuideActivity.class));
					
					if(lockManager == null){
						lockManager = new AppDatabase(getApplicationContext());
						
						new Thread(initTask).start();
					}
					
					finish();
					return;
				}
				// The verify intent gets this activity's own packageName extra, replacing any it
				// had; the value is null if the launch intent had none.
				startIntent = PatternLockCallback.getIntentForMode(
						PasswordMode.VERIFY, this);
				if (startIntent != null) {
					startIntent.removeExtra("packageName");
					startIntent.putExtra("packageName", getIntent()
							.getStringExtra("packageName"));
				}
				break;
			case VERIFY_PASSWORD:
				if (!LockSettings.hasPassword()) {
					// 显示教程并完成启动
					DasManager.getInstance().increment(100003);
					startActivity(new Intent(this, GuideActivity.class));
					
					if(lockManager == null){
						lockManager = new AppDatabase(getApplicationContext());
						
						new Thread(initTask).start();
					}
					
					finish();
					return;
				}
				startIntent = PatternLockCallback.getIntentForMode(
						PasswordMode.VERIFY, this);
				if (startIntent != null) {
					startIntent.removeExtra("packageName");
					startIntent.putExtra("packageName", getIntent()
							.getStringExtra("packageName"));
				}
				break;
			// Unlike the first two modes, no password check comes before the verify screen.
			case UNLOCK_SCREEN:
				startIntent = PatternLockCallback.getIntentForMode(
						PasswordMode.VERIFY, this);
				if (startIntent != null) {
					startIntent.removeExtra("packageName");
					startIntent.putExtra("packageName", getIntent()
							.getStringExtra("packageName"));
				}
				break;
			// The reset screen gets no packageName extra.
			case RESET_PASSWORD:
				startIntent = PatternLockCallback.getIntentForMode(
						PasswordMode.RESET, this);
				break;
			}
			// If PatternLockCallback returned null, nothing starts and waitingForResult stays
			// false, so the next onResume tries again.
			if (startIntent != null) {
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(startIntent, 201);
				waitingForResult = true;
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared first so that a relaunch below, or the next onResume, can open the password
		// screen again.
		waitingForResult = false;
		// Only request 201, the code used for every password screen started here, is handled.
		if (requestCode == 201) {
			if (resultCode == Activity.RESULT_OK) {
				switch (mode) {
				case START_MAIN_SETTING:
					BaseActivity.resetState();

					// When isFirstShowRecommend is false, LoadingActivity opens and the flag is
					// set true, so every later success in this mode goes to HomeActivity.
					if (BasePreferences
							.isFirstShowRecommend(getApplicationContext())) {
						startActivity(new Intent(this, HomeActivity.class));
					} else {
						startActivity(new Intent(this, LoadingActivity.class));
						
						BasePreferences.setFirstShowRecommend(getApplicationContext(), true);
					}
					break;
				case VERIFY_PASSWORD:
					BaseActivity.resetState();
					break;
				}
				// Every mode, RESET_PASSWORD and UNLOCK_SCREEN included, reports RESULT_OK to its
				// caller and finishes.
				setResult(Activity.RESULT_OK);
				finish();
			} else if (resultCode == 12) {
				// reenter verify
				Intent startIntent = PatternLockCallback.getIntentForMode(
						PasswordMode.VERIFY, this);
				if (startIntent != null) {
					startIntent.removeExtra("packageName");
					startIntent.putExtra("packageName", getIntent()
							.getStringExtra("packageName"));
				}
				if (startIntent != null) {
					startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(startIntent, 201);
					waitingForResult = true;
				}
			} else if (resultCode == 11) {
				// Result 11 restarts this activity with NEW_TASK and CLEAR_TOP, then finishes this
				// instance.
				Intent i = new Intent(this, MainActivity2.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			} else {
				// Any other result: reset mode and callers that set DontReturnToLauncher just
				// finish; otherwise the home screen opens first.
				if (mode == MainMode.RESET_PASSWORD) {
					finish();
				} else if (getIntent().getBooleanExtra("DontReturnToLauncher",
						false)) {
					finish();
				} else {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
					finish();
				}
			}
			// Reset mode resets BaseActivity state whatever the result was.
			if (mode == MainMode.RESET_PASSWORD) {
				BaseActivity.resetState();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first because applyLaunchAction reads getIntent; onResume then uses
		// the new mode.
		setIntent(intent);
		applyLaunchAction();
	}

	/**
	 * The do-while(false) is a breakable block: a null action skips the theme check. A theme
	 * action only stores the theme package and returns, leaving mode unchanged.
	 */
	private void applyLaunchAction() {
		Intent intent = getIntent();
		String action = intent.getAction();
		do {
			if(action == null){
				break;
			}
			if(action.equalsIgnoreCase(BasePreferences.getSetThemeAction())){
				BasePreferences.setCurThemePkgName(getApplicationContext(), intent.getStringExtra("theme_package"));
				return;
			}
		} while (false);
		final MainMode[] modes = MainMode.values();
		// index defaults to the current ordinal, so a missing extra keeps mode, and out-of-range
		// values are ignored. Example: index 3 selects UNLOCK_SCREEN; index 4 or -1 leaves mode as
		// it was.
		final int index = intent.getIntExtra("index", mode.ordinal());
		if (index >= 0 && index < modes.length) {
			mode = modes[index];
		}
	}
}
