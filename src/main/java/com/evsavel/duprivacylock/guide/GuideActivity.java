/*
 * First-run guide screen. It starts AppLock, records the install time and waits for the start
 * button. If no password exists yet, it first runs the password-reset flow and continues only once
 * a password is set. Then it opens HomeActivity, or LoadingActivity the first time, and finishes.
 */
package com.evsavel.duprivacylock.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.daldato.applock.AppLock;
import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.list.LoadingActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.PasswordMode;
import com.evsavel.duprivacylock.lock.PatternLockCallback;

/**
 * 引导界面
 */
public class GuideActivity extends FragmentActivity implements OnClickListener {

	private Button startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);
		AppLock.start(getApplication());

		// The time is stored in seconds and is overwritten on every onCreate.
		long currentTime = System.currentTimeMillis() / 1000;
		//记录安装时间
		BasePreferences.setInstallTime(getApplicationContext(), currentTime);
		startButton = (Button) findViewById(R.id.hideStartPageBtn);
		startButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hideStartPageBtn) {
			// Without a password, the user must create one first. The result comes back through
			// onActivityResult with request code 201.
			if (!LockSettings.hasPassword()) {
				Intent congratsIntent = PatternLockCallback
						.getIntentForMode(PasswordMode.RESET, this);
				if (congratsIntent != null) {
					startActivityForResult(congratsIntent, 201);
				}
			} else {
				goNext();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 201) {
			// If the user returns without setting a password, nothing happens and the guide stays
			// open.
			if (LockSettings.hasPassword()) {
				goNext();
			}
		}
	}

	/** 跳转到下一个界面 */
	private void goNext() {
		// LoadingActivity is opened only while the recommend flag is unset, and the flag is then
		// set, so later runs go straight to HomeActivity.
		BaseActivity.resetState();
		// 已标记时直接启动HomeActivity，否则启动LoadingActivity并设置标记
		if (BasePreferences.isFirstShowRecommend(getApplicationContext())) {
			startActivity(new Intent(this, HomeActivity.class));
		} else {
			startActivity(new Intent(this, LoadingActivity.class));
			BasePreferences.setFirstShowRecommend(getApplicationContext(), true);
		}
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// Back without a password goes to the home screen. Back with a password behaves like
		// goNext. Either way the activity finishes before the default key handling runs.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:

			if (!LockSettings.hasPassword()) {
				//跳转到桌面
				Intent it = new Intent(Intent.ACTION_MAIN);
				it.addCategory(Intent.CATEGORY_HOME);
				startActivity(it);
			} else {
				BaseActivity.resetState();
				// 已标记时直接启动HomeActivity，否则启动LoadingActivity并设置标记
				if (BasePreferences.isFirstShowRecommend(getApplicationContext())) {
					startActivity(new Intent(this, HomeActivity.class));
				} else {
					startActivity(new Intent(this, LoadingActivity.class));
					BasePreferences.setFirstShowRecommend(getApplicationContext(), true);
				}
			}
			finish();
		default:
			break;
		}
		return super.onKeyDown(KeyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
