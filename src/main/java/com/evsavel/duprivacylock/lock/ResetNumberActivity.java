/*
 * Steps the user through changing the numeric lock code as a small state machine: verify the old
 * code, enter a new one, then enter it again. The intent extras decide whether the old-code step
 * is skipped, and they are read again on every new intent. verifyPassword handles each entered
 * code, moves stage forward and animates the prompt for the next step. onResume matches stage to
 * whether a password exists at all. Any stop finishes the activity and counts a reset left half
 * done.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.takwolf.android.lock9.Lock9View;

public class ResetNumberActivity extends BaseLockActivity2 implements View.OnClickListener {
    private TextView hintView;
    /**
     * Holds the first entry of the new code until the confirming entry in VERIFY_NEW_PWD. It is
     * cleared after every confirmation attempt, whether or not it matched.
     */
    private String pendingPassword;
    private boolean showToast = true;
    private boolean skipVerifyOld = false;
    private ResetNumberStage stage = ResetNumberStage.VERIFY_OLD_PWD;

    @Override
    public void onStop() {
        super.onStop();
        // Result 11 is set only when the stop did not come from finishing, so a completed reset
        // keeps its result of -1.
        if (!isFinishing()) {
            setResult(11);
        }
        BaseActivity.onPageStopped();
        finish();
        // Counts a reset abandoned partway. Nothing is counted while the old code is still being
        // checked or after success.
        if (this.stage != ResetNumberStage.VERIFY_OLD_PWD) {
            if (this.stage == ResetNumberStage.INPUT_NEW_PWD) {
                DasManager.getInstance().increment(104528);
            } else if (this.stage == ResetNumberStage.VERIFY_NEW_PWD) {
                DasManager.getInstance().increment(104530);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The extras must be read first, because the toast check below depends on skipVerifyOld
        // and showToast.
        readIntentOptions();
        locateIconView();
        if (!LockSettings.hasPassword()) {
            DasManager.getInstance().increment(100004);
        }
        if (this.skipVerifyOld && this.showToast) {
            String string = getString(2131427400);
            Toast makeText = Toast.makeText(getApplicationContext(), string, 0);
            makeText.setGravity(17, 0, 0);
            View inflate = getLayoutInflater().inflate(2130968760, null);
            ((TextView) inflate.findViewById(2131624583)).setText(string);
            ((ImageView) inflate.findViewById(2131624582)).setImageDrawable(getResources().getDrawable(2130837703));
            makeText.setView(inflate);
            makeText.show();
        }
        this.hintView = (TextView) findViewById(2131624448);
        String curThemePkgName = BasePreferences.getCurThemePkgName(getApplicationContext());
        // With the light theme the hint text becomes black at alpha 217 so it stays readable.
        if (curThemePkgName != null && curThemePkgName.equals(Lock9View.LIGHT_THEME_PACKAGE)) {
            this.hintView.setTextColor(Color.argb(217, 0, 0, 0));
        }
        this.hintView.setOnClickListener(this);
        showText(2131624447, getString(2131427396));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentOptions();
    }

    private void readIntentOptions() {
        this.skipVerifyOld = getIntent().getBooleanExtra("SkipVerifyOldPassword", false);
        this.showToast = getIntent().getBooleanExtra("ShowToast", true);
        // For example, SkipVerifyOldPassword=true starts in INPUT_NEW_PWD. An absent or false
        // extra starts in VERIFY_OLD_PWD.
        this.stage = this.skipVerifyOld ? ResetNumberStage.INPUT_NEW_PWD : ResetNumberStage.VERIFY_OLD_PWD;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no password saved there is nothing to verify, so stage is forced to INPUT_NEW_PWD
        // even when the extras asked for verification.
        if (LockSettings.hasPassword() && this.stage == ResetNumberStage.VERIFY_OLD_PWD) {
            ((TextView) findViewById(2131624447)).setText(2131427382);
            showText(2131624447, getString(2131427382));
            locateIconView();
        } else {
            ((TextView) findViewById(2131624447)).setText(2131427396);
            this.stage = ResetNumberStage.INPUT_NEW_PWD;
        }
        findViewById(2131624584).setVisibility(View.INVISIBLE);
        if (!this.skipVerifyOld) {
            this.hintView.setVisibility(View.VISIBLE);
        }
    }

    private void showText(int i, String str) {
        TextView textView = (TextView) findViewById(i);
        textView.setText(str);
        textView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2131034144));
    }

    @Override
    public final boolean verifyPassword(String str) {
        // i holds the string resource for the next prompt and defaults to the new-code prompt. A
        // value of -1 leaves the prompt unchanged. z is the return value. It is false only for a
        // wrong old code or a confirmation that does not match.
        int i = 2131427396;
        boolean z = true;
        switch (this.stage) {
            case VERIFY_OLD_PWD:
                if (LockSettings.checkPassword(str)) {
                    this.stage = ResetNumberStage.INPUT_NEW_PWD;
                    locateIconView();
                    break;
                }
                LockSettings.recordPasswordError();
                LockSettings.getRemainingAttempts();
                refreshTips();
                locateIconView();
                i = -1;
                z = false;
                break;
            case INPUT_NEW_PWD:
                // Codes shorter than 4 characters get a toast. The stage stays the same and the
                // prompt is not changed.
                if (str.length() < 4) {
                    Toast.makeText(this, 2131427386, 1).show();
                    i = -1;
                    break;
                } else if (!LockSettings.checkPassword(str) || BasePreferences.getLockType(getApplicationContext()) != 1) {
                    this.pendingPassword = str;
                    this.stage = ResetNumberStage.VERIFY_NEW_PWD;
                    i = 2131427397;
                    locateIconView();
                    break;
                } else {
                    Toast.makeText(this, 2131427399, 0).show();
                    this.stage = ResetNumberStage.INPUT_NEW_PWD;
                    locateIconView();
                    break;
                }
            case VERIFY_NEW_PWD:
                // For example, entering 1234 and then 1234 saves the code, sets result -1 and
                // finishes. Entering 1234 and then 1235 returns false and goes back to
                // INPUT_NEW_PWD for a new first entry.
                if (str.equals(this.pendingPassword)) {
                    // The first-password stat is checked before setPassword, because hasPassword
                    // would be true afterwards.
                    if (!LockSettings.hasPassword()) {
                        DasManager.getInstance().increment(100007);
                    }
                    LockSettings.setPassword(str);
                    setResult(-1);
                    Toast.makeText(this, 2131427398, 0).show();
                    finish();
                    // Because stage is NEW_PWD_SET_DONE before onStop runs, the abandonment stats
                    // do not count a successful reset.
                    this.stage = ResetNumberStage.NEW_PWD_SET_DONE;
                    if (getIntent().getBooleanExtra("SkipVerifyOldPassword", false)) {
                        DasManager.getInstance().increment(100522);
                    } else {
                        DasManager.getInstance().increment(104529);
                    }
                    locateIconView();
                    i = -1;
                } else {
                    z = false;
                    this.stage = ResetNumberStage.INPUT_NEW_PWD;
                    Toast.makeText(this, 2131427401, 1).show();
                    if (getIntent().getBooleanExtra("SkipVerifyOldPassword", false)) {
                        DasManager.getInstance().increment(100524);
                    } else {
                        DasManager.getInstance().increment(104575);
                    }
                    locateIconView();
                }
                this.pendingPassword = null;
                break;
            default:
                // Reached only in NEW_PWD_SET_DONE, when input arrives after a successful reset.
                // The input is logged and ignored, and true is returned.
                Log.e("ResetGuideNumberActivity", "error working stage :" + this.stage.toString());
                i = -1;
                break;
        }
        if (i != -1) {
            TextView textView = (TextView) findViewById(2131624447);
            textView.setText(i);
            textView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2131034144));
        }
        return z;
    }
}
