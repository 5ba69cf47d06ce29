/*
 * Pattern change flow on top of PatternLockActivity. It uses the same four-stage sequence as the
 * number flow, with ResetPasswordStage2. The old pattern is checked first unless
 * SkipVerifyOldPassword is set. Once new input starts, setHideDrawPattern(false) is called on
 * lockView. checkPassword takes one pattern string per call. The new pattern must be drawn twice
 * and is then saved through LockSettings with RESULT_OK. Any stop finishes the screen and counts
 * an exit from either new-pattern stage, but unlike the number flow it does not restart the lock
 * service.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.lock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;

/**
 * Activity to verify the old pattern and set a new one.
 */
public class ResetPasswordActivity2 extends PatternLockActivity {

    @Override
	public void onStop() {
		super.onStop();
		setResult(11);
		BaseActivity.onPageStopped();
		finish();
		// Only the two new-pattern stages send an exit count. The old-pattern stage and the
		// finished state count nothing.
		if( stage != ResetPasswordStage2.VERIFY_OLD_PWD){
			if( stage == ResetPasswordStage2.INPUT_NEW_PWD){
				DasManager.getInstance().increment(104528);
			}else if(stage == ResetPasswordStage2.VERIFY_NEW_PWD){
				DasManager.getInstance().increment(104530);
			}
		}
	}

	/**
	 * Starts at VERIFY_OLD_PWD. initFromIntent and onResume may move it forward before the first
	 * pattern.
	 */
	private ResetPasswordStage2 stage = ResetPasswordStage2.VERIFY_OLD_PWD;
	/**
	 * Holds the first new pattern until it is confirmed or rejected, and is then cleared.
	 */
	private String newPassword;
	/**
	 * From the SkipVerifyOldPassword extra. True starts directly at new-pattern input.
	 */
	private boolean skipVerifyOld = false;
	/**
	 * From the ShowToast extra, defaulting to true.
	 */
	private boolean showToast = true;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFromIntent();
		if(skipVerifyOld){
			String errorTip = getString(2131427383);
			TextView status = (TextView)this.findViewById(R.id.status);
			status.setText(errorTip);
			status.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    2131034144));			
			
		}
		
		// only count while no password is set yet
		if(!LockSettings.hasPassword()){
			DasManager.getInstance().increment(100004);
		}
		
		// Shown only when the old check is skipped and ShowToast is not false. A custom layout
		// with a message and an image replaces the default toast view.
		if(skipVerifyOld && showToast ){
			String modified = getString(2131427452);
			Toast toast = Toast.makeText(getApplicationContext(), modified, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			 
			View localView = getLayoutInflater().inflate(2130968760, null);
			TextView textView = (TextView) localView.findViewById(R.id.toast_message);
			textView.setText(modified);
			 
			 
			ImageView imageView = (ImageView) localView.findViewById(R.id.toast_image);
			imageView.setImageDrawable(getResources().getDrawable(2130837703));
			 
			toast.setView(localView);
			toast.show();
		}
	}
	
	 
	 
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads both extras and resets the stage, so a relaunch restarts from the first step.
		initFromIntent();
	}
	
	private void initFromIntent() {
		skipVerifyOld = getIntent().getBooleanExtra("SkipVerifyOldPassword", false);
		showToast = getIntent().getBooleanExtra("ShowToast", true);
		stage = skipVerifyOld? ResetPasswordStage2.INPUT_NEW_PWD : ResetPasswordStage2.VERIFY_OLD_PWD;
		// The null check skips the call when lockView has not been set.
		if(skipVerifyOld && lockView != null){
			lockView.setHideDrawPattern(false);
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Any stage other than VERIFY_OLD_PWD, including VERIFY_NEW_PWD, is forced to
        // INPUT_NEW_PWD on resume. Without a stored password the old check is skipped the same
        // way.
        if (LockSettings.hasPassword() && (stage == ResetPasswordStage2.VERIFY_OLD_PWD)) {
            // Changing pattern: old password should be verified first.
        	((TextView)this.findViewById(R.id.status)).setText(2131427382);
        } else {
            // 1. Reset password before login.
            // 2. Started with SkipVerifyOldPassword: firstly input new password.
        	((TextView)this.findViewById(R.id.status)).setText(2131427383);
        	stage = ResetPasswordStage2.INPUT_NEW_PWD;
        }
    }

    @Override
    public final boolean checkPassword(final String pattern) {
        int nextInfoLabelId = -1;
        boolean ret = true;
        switch (stage) {
        case VERIFY_OLD_PWD:
            // A correct old pattern moves to new input and makes lockView stop hiding the drawn
            // pattern.
            if (LockSettings.checkPassword(pattern)) {
                stage = ResetPasswordStage2.INPUT_NEW_PWD;
                nextInfoLabelId = 2131427383;
                if (lockView != null) {
                    lockView.setHideDrawPattern(false);
                } 
            } else {
                // A wrong old pattern is recorded as an error, and the stage stays for the next
                // try.
                ret = false;
                nextInfoLabelId = -1; // don't change.
                LockSettings.recordPasswordError();
                LockSettings.getRemainingAttempts();
                updateStatus();
            }
            break;

        case INPUT_NEW_PWD:
            // Counts characters of the pattern string. Under 4 is refused with a toast but still
            // returns true, so the stage stays at INPUT_NEW_PWD.
            if (pattern.length() < 4) {
                ret = true;
                nextInfoLabelId = -1; // don't change text.
                Toast.makeText(this, 2131427386, Toast.LENGTH_LONG).show();
            } else {
                // Reusing the current password is refused only when lock type 0 is stored. Under
                // any other type it is taken as the new pattern.
                if (LockSettings.checkPassword(pattern) 
                		&& BasePreferences.getLockType(getApplicationContext()) == 0 
                		) {
                    Toast.makeText(this, 2131427391,
                            Toast.LENGTH_SHORT).show();
                    ret = true;
                    stage = ResetPasswordStage2.INPUT_NEW_PWD;
                    nextInfoLabelId = 2131427383;
                } else {
                    this.newPassword = pattern;
                    stage = ResetPasswordStage2.VERIFY_NEW_PWD;
                    ret = true;
                    nextInfoLabelId = 2131427384;
                }
            }
            break;

        case VERIFY_NEW_PWD:
            // Only an exact match with the first pattern is saved. newPassword is cleared below
            // either way.
            if (pattern.equals(this.newPassword)) {
            	// 这是是第二次输入密码了，所以当前有密码的就是修改密码
            	if(LockSettings.hasPassword()){
            		DasManager.getInstance().increment(104537);
            	}
                LockSettings.setPassword(pattern);
                setResult(RESULT_OK);
                Toast.makeText(this, 2131427353, Toast.LENGTH_SHORT).show();
                finish();
                // Set after finish(), which only schedules the close. Any later pattern reaches
                // the default branch and is logged.
                stage = ResetPasswordStage2.NEW_PWD_SET_DONE;
                nextInfoLabelId = -1; // not care.
                
                // Flows that skipped the old check use a different success count.
                if(getIntent().getBooleanExtra("SkipVerifyOldPassword", false)){
        	      DasManager.getInstance().increment(100522);
                } else {
                	DasManager.getInstance().increment(104529);
                }
            } else {
                // A mismatch goes back to the first new pattern, so both must be drawn again.
                stage = ResetPasswordStage2.INPUT_NEW_PWD;
                ret = false;
                nextInfoLabelId = 2131427383;
                Toast.makeText(this, 2131427385, Toast.LENGTH_LONG).show();
                
                if(getIntent().getBooleanExtra("SkipVerifyOldPassword", false)){
            	  DasManager.getInstance().increment(100524);
                } else {
                	DasManager.getInstance().increment(104536);
                }
            }
            this.newPassword = null;
            break;

        // Reached only after success. It logs the stage and changes nothing else.
        case NEW_PWD_SET_DONE:
        default:
            // don't care this.
            Log.e("ResetPasswordActivity", "error working stage :" + stage.toString());
            nextInfoLabelId = -1;
            break;
        }
        // -1 keeps the current status text.
        if (nextInfoLabelId != -1) {
        	TextView status = (TextView)this.findViewById(R.id.status);
        	status.setText(nextInfoLabelId);
        	status.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    2131034144)
                    );
        }
        return ret;
    }

	 
}
