/*
 * Lock screen on top of SimpleLockScreenActivity. It reads two launch extras to learn whether it
 * was opened from a system switch or for an incoming call. For an incoming call, it inflates its
 * layout into a full-screen system window through the WindowManager and hands that view to the
 * superclass as the embedded view. When checkPackage accepts an entry, it removes that window. A
 * call launch then closes with RESULT_OK, and any other launch goes to the home screen. onStop
 * reports the outcome for system-switch launches and finishes the screen unless the inherited
 * verifyPending flag is set or a call launch is showing.
 */
package com.evsavel.duprivacylock.lock;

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

public class BaseLockActivity extends SimpleLockScreenActivity {

    /**
     * Set only when checkPackage accepts an entry. onStop passes it to SystemLockDeal for
     * system-switch launches.
     */
    private boolean unlockedFlag = false;
	/**
	 * Taken from the from_system_switch_lock extra. It controls the status bar collapse in
	 * onCreate and the unlock report in onStop.
	 */
	private boolean fromSystemSwitch = false;
	/**
	 * Taken from the from_incoming_call_lock extra. It alone decides overlayShown, so every call
	 * launch gets the system-window overlay.
	 */
	private boolean fromIncomingCall = false;

	@Override
	public final boolean checkPackage(String paramString) {
		// A rejected entry returns false and changes no state here.
		if (super.checkPackage(paramString)) {
			unlockedFlag = true;
			// The overlay window exists only when onCreate added it, so normal launches skip the
			// removal.
			if (overlayShown) {
				dismissMenu();
			}
			// A call launch just closes back to its caller. Other launches go home through
			// refreshAppIcon, which also finishes.
			if (fromIncomingCall) {
				setResult(RESULT_OK);
				finish();
			} else {
                    refreshAppIcon();
			}
			return true;
		}
		return false;
	}

	/**
	 * True only for incoming-call launches. onCreate copies it into the inherited embedded flag,
	 * with lockView2 as embeddedView.
	 */
	private boolean overlayShown = false;
	private WindowManager windowManager;
	protected View lockView2 = null;
	public boolean overlayVisible = false;

	@Override
	public void onCreate(Bundle paramBundle) {
    	    fromSystemSwitch = getIntent().getBooleanExtra(
    				"from_system_switch_lock", false);
            fromIncomingCall = getIntent().getBooleanExtra("from_incoming_call_lock", false);

            // A stored lock type of 1 finishes this screen at once.
            if (BasePreferences.getLockType(this) == 1) {
                finish();
            }

            if (fromIncomingCall) {
                overlayShown = true;
            } else {
                overlayShown = false;
            }
            // Both embedded and embeddedView are set before super.onCreate is called at the end of
            // this method.
            embedded = overlayShown;

            if (overlayShown) {
                lockView2 = View.inflate(getApplicationContext(), 2130968714, null);
                embeddedView = lockView2;
                windowManager = (WindowManager) getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
                // The system-error window type lets this view be drawn above other apps' windows.
                WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(-1, -1,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL), -3);
                localLayoutParams.x = 0;
                localLayoutParams.y = 0;
                // This assignment replaces the flags passed to the constructor just above.
                localLayoutParams.flags = 524290;
                // Sony devices get full dimming behind the window, and all others get 0.6.
                if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
                    localLayoutParams.dimAmount = 1.0F;
                } else {
                    localLayoutParams.dimAmount = 0.6F;
                }

                windowManager.addView(lockView2, localLayoutParams);
                // Marks the window as attached. dismissMenu clears this after a successful
                // removal.
                overlayVisible = true;
            }

			// lockView2 is non-null here, because fromIncomingCall also set overlayShown above.
			// Call launches hide the back button.
			if (fromIncomingCall) {
				((ImageButton) this.lockView2.findViewById(R.id.cm_menu_back_button))
						.setVisibility(View.INVISIBLE);
			}

    		if(fromSystemSwitch){
    			SystemLockDeal.collapseStatusBar(this);
    		}
    		// The superclass setup runs only after the overlay is attached and the embedded fields
    		// are set.
    		super.onCreate(paramBundle);
    		reportDailyStats();
    }

    @Override
    public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// setIntent makes later getIntent calls return the new launch. The flags read in onCreate
    	// are not read again here.
    	setIntent(intent);
    	reportDailyStats();
    }
    
    /**
     * Called from both onCreate and onNewIntent, so every launch or relaunch sends one daily
     * report and one count.
     */
    private static void reportDailyStats() {
        DasManager.getInstance().reportDaily();
        DasManager.getInstance().increment(100510);
    }

    @Override
    public void onStop() {
    	super.onStop();
    	if(fromSystemSwitch){
			SystemLockDeal.getInstance(this).applyUnlockAsync(unlockedFlag);
		}

		if (!verifyPending && !fromIncomingCall) {
            // the Activity onStop() 回退的时候，似乎会出现上次锁的界面
            Log.i("appLockDebug", "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
            finish();
        }
	}
	
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume() {
	    super.onResume();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is handled here only for normal launches, where it goes home and finishes. Overlay
		// launches pass every key to the superclass.
		if (!overlayShown) {
			switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    refreshAppIcon();
                    return true;
                default:
                    break;
            }
		 
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts the home screen, closes this screen with RESULT_CANCELED and counts the event. Both a
	 * correct entry on a normal launch and the back key end here.
	 */
	private void refreshAppIcon() {
		Intent localIntent = new Intent("android.intent.action.MAIN");
		localIntent.addCategory("android.intent.category.HOME");
		startActivity(localIntent);
		finish();
		setResult(RESULT_CANCELED);
        DasManager.getInstance().increment(100512);
	}

    @Override
	protected void onPause() {
	    super.onPause();
	}

	/**
	 * Removal errors are printed and swallowed. These include a missing window manager or a view
	 * that is not attached. overlayVisible is cleared only if removeView returns normally.
	 */
	public final void dismissMenu() {
		try {
			windowManager.removeView(lockView2);
			overlayVisible = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the lock icon of the current theme, or the screen's own logo without a theme; true
	 * shows the error look.
	 */
	protected final void applyTheme(boolean error) {
		setLockIcon(error ? "locker_icon_error" : "locker_icon");
	}
}
