/*
 * Password lock screen on top of SimpleUnlockActivity. It finishes itself when the stored lock
 * type is 0. Launch extras mark a system-switch or incoming-call start. A call start inflates the
 * layout into a full-screen system window and hands it to the superclass as the embedded view. A
 * password accepted by verifyPassword removes that window and always closes with RESULT_OK,
 * whatever the launch. onDestroy also removes the window if it is still visible. System-switch
 * launches report the outcome in onStop and send recovery to AccountVerifyActivity.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.lock.R;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.callguard.SystemLockDeal;

public class BaseOverlayActivity extends SimpleUnlockActivity {
	private boolean unlockedFlag = false;
	private boolean fromSystemSwitch = false;
	private boolean fromIncomingCall = false;

	@Override
	public final boolean verifyPassword(String password) {
		// Every accepted password closes with RESULT_OK. The package-check screen differs: it goes
		// home for non-call launches.
		if (super.verifyPassword(password)) {
			unlockedFlag = true;
			// Only call launches have a window to remove.
			if (overlayShown) {
				removeOverlay();
			}
			setResult(Activity.RESULT_OK);
			finish();
			return true;
		}
		return false;
	}

    private boolean overlayShown = false;
	private WindowManager windowManager;
	protected View lockView = null;
	public boolean overlayVisible = false;

    @Override
	public void onCreate(Bundle paramBundle) {
    	// Counted before the lock type check, so a screen that is finished at once is still
    	// counted.
    	DasManager.getInstance().reportDaily();
    	DasManager.getInstance().increment(100510);
    	
    	fromSystemSwitch = getIntent().getBooleanExtra(
				"from_system_switch_lock", false);
        fromIncomingCall = getIntent().getBooleanExtra("from_incoming_call_lock", false);

        // Lock type 0 finishes this screen, while the package-check screen finishes on 1. For
        // either of these two types, at most one of the two screens stays open.
        if (BasePreferences.getLockType(this) == 0) {
            finish();
        }

        if (fromIncomingCall) {
            overlayShown = true;
        } else {
            overlayShown = false;
        }
        // Set before super.onCreate, which is called at the end of this method, together with
        // embeddedView.
        embedded = overlayShown;

        if (overlayShown) {
            lockView = View.inflate(getApplicationContext(), 2130968730, null);
            embeddedView = lockView;
            windowManager = (WindowManager) getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            // The system-error window type lets the view be drawn above other apps' windows,
            // including during a call.
            WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(-1, -1,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL), -3);
            localLayoutParams.x = 0;
            localLayoutParams.y = 0;
            // This replaces the flags passed to the constructor above.
            localLayoutParams.flags = 524290;
            // Sony devices get full dimming, and others get 0.6.
            if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
                localLayoutParams.dimAmount = 1.0F;
            } else {
                localLayoutParams.dimAmount = 0.6F;
            }

            windowManager.addView(lockView, localLayoutParams);
            overlayVisible = true;
        }

        // lockView is non-null here, because a call launch always takes the overlay branch above.
        if (fromIncomingCall) {
            ((ImageButton) this.lockView.findViewById(R.id.cm_menu_back_button))
                    .setVisibility(View.INVISIBLE);
        }
        if(fromSystemSwitch){ 
        	SystemLockDeal.collapseStatusBar(this);
        } 
    	super.onCreate(paramBundle);
	}

    @Override
	public  void onStop() {
    	super.onStop();
    	if(fromSystemSwitch){
			// Reports true only if verifyPassword accepted a password before the stop.
			SystemLockDeal.getInstance(this).applyUnlockAsync(unlockedFlag);
		}
        // The screen stays alive through a stop only while the inherited awaitingResult flag is
        // set or a call launch is showing.
        if (!awaitingResult && !fromIncomingCall) {
            // the Activity onStop() 回退的时候，似乎会出现上次锁的界面
            Log.i("appLockDebug", "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
            finish();
        }

	}

    @Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // For normal launches, back goes home and finishes. Overlay launches hand the key to the
        // superclass.
        if (!overlayShown) {
            switch (paramKeyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    goHome();
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
	}

    /**
     * Starts the home screen, finishes with RESULT_CANCELED and counts the exit.
     */
    private void goHome() {
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        startActivity(localIntent);
        finish();
        setResult(Activity.RESULT_CANCELED);
        DasManager.getInstance().increment(100512);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only a window still marked visible is removed, so one already taken down after a correct
        // password is not removed twice.
        if (overlayVisible) {
            removeOverlay();
        }
        super.onDestroy();
    }

    /**
     * overlayVisible is cleared even when removeView throws, so onDestroy does not retry a failed
     * removal.
     */
    public final void removeOverlay() {
        try {
        	windowManager.removeView(lockView);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        overlayVisible = false;
    }

	@Override
	protected final void openRecovery() {
		// System-switch launches start AccountVerifyActivity for a result with request code 100
		// and the go_home_if_click_back extra. setFlags(0) clears any intent flags. Other launches
		// use the superclass recovery.
		if ( fromSystemSwitch ) {
			Intent goRecovery = new Intent(this, AccountVerifyActivity.class);
			goRecovery.setFlags(0);
			goRecovery.putExtra("go_home_if_click_back", true);
			this.startActivityForResult(goRecovery, 100);
		} else {
			super.openRecovery();
		}
	}

	/**
	 * Shows the lock icon of the current theme, or the screen's own logo without a theme; true
	 * shows the error look.
	 */
	protected final void applyTheme(boolean error) {
		setIconImage(error ? "locker_icon_error" : "locker_icon");
	}
}
