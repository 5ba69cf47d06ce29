/*
 * Runs the same verify-old, enter-new, confirm-new flow as the numeric reset, but for the lock
 * entered through lockView, with checkPackage handling each entry. dismissMenu reads the intent
 * extras, sets the first stage and, when verification is skipped, shows the drawn pattern. The
 * hint view opens a menu overlay, and onResume hides that overlay again. Finishing, the result
 * code and the abandonment stats on stop work as in the numeric reset.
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
import com.evsavel.duprivacylock.apps.LockDataStore;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.takwolf.android.lock9.Lock9View;

public class ResetPasswordActivity extends PasswordActivity implements View.OnClickListener {
    private TextView hintView;
    private String pendingPassword;
    private boolean showToast = true;
    private boolean skipVerifyOld = false;
    private ResetPasswordStage stage = ResetPasswordStage.VERIFY_OLD_PWD;

    @Override
    public void onStop() {
        super.onStop();
        // Result 11 is set only for a stop that was not caused by finishing, so a completed reset
        // keeps -1.
        if (!isFinishing()) {
            setResult(11);
        }
        BaseActivity.onPageStopped();
        finish();
        // Stats for a reset left partway. Nothing is counted during old-password verification or
        // after NEW_PWD_SET_DONE.
        if (this.stage != ResetPasswordStage.VERIFY_OLD_PWD) {
            if (this.stage == ResetPasswordStage.INPUT_NEW_PWD) {
                DasManager.getInstance().increment(104528);
            } else if (this.stage == ResetPasswordStage.VERIFY_NEW_PWD) {
                DasManager.getInstance().increment(104530);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // dismissMenu sets skipVerifyOld, showToast and stage, so it must run before the toast
        // check below uses them.
        dismissMenu();
        hideLockIcon();
        if (!LockSettings.hasPassword()) {
            DasManager.getInstance().increment(100004);
        }
        if (this.skipVerifyOld && this.showToast) {
            String string = getString(2131427452);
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
        if (curThemePkgName != null && curThemePkgName.equals(Lock9View.LIGHT_THEME_PACKAGE)) {
            this.hintView.setTextColor(Color.argb(217, 0, 0, 0));
        }
        this.hintView.setOnClickListener(this);
        showText(2131624447, getString(2131427383));
    }

    @Override
    public void onClick(View view) {
        // One menu item only closes the overlay. The other also hides the hint and calls
        // LockDataStore.downloadLauncherIfMissing. Tapping the hint opens the overlay.
        if (view.getId() == 2131624460) {
            this.menuOverlay.setVisibility(View.GONE);
        } else if (view.getId() == 2131624464) {
            this.menuOverlay.setVisibility(View.GONE);
            this.hintView.setVisibility(View.GONE);
            LockDataStore.downloadLauncherIfMissing(getApplicationContext());
        } else if (view.getId() == 2131624448) {
            this.menuOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dismissMenu();
    }

    private void dismissMenu() {
        this.skipVerifyOld = getIntent().getBooleanExtra("SkipVerifyOldPassword", false);
        this.showToast = getIntent().getBooleanExtra("ShowToast", true);
        this.stage = this.skipVerifyOld ? ResetPasswordStage.INPUT_NEW_PWD : ResetPasswordStage.VERIFY_OLD_PWD;
        // When the old-password step is skipped, the drawn pattern is visible from the start. If
        // lockView is null this step is skipped.
        if (this.skipVerifyOld && this.lockView != null) {
            this.lockView.setHideDrawPattern(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no saved password there is nothing to verify, so stage becomes INPUT_NEW_PWD
        // whatever the extras asked for.
        if (LockSettings.hasPassword() && this.stage == ResetPasswordStage.VERIFY_OLD_PWD) {
            ((TextView) findViewById(2131624447)).setText(2131427382);
            hideLockIcon();
            showText(2131624447, getString(2131427382));
        } else {
            ((TextView) findViewById(2131624447)).setText(2131427383);
            this.stage = ResetPasswordStage.INPUT_NEW_PWD;
        }
        // The menu overlay starts hidden on every resume, even if it was open before the pause.
        this.menuOverlay.setVisibility(View.INVISIBLE);
    }

    private void showText(int i, String str) {
        TextView textView = (TextView) findViewById(i);
        textView.setText(str);
        textView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2131034144));
    }

    @Override
    public final boolean checkPackage(String str) {
        // i is the string resource for the next prompt, and -1 leaves the prompt as it is. z is
        // false only for a wrong old password or a confirmation that does not match.
        int i = 2131427383;
        boolean z = true;
        switch (this.stage) {
            case VERIFY_OLD_PWD:
                if (LockSettings.checkPassword(str)) {
                    this.stage = ResetPasswordStage.INPUT_NEW_PWD;
                    // Once the old password is confirmed, the pattern is no longer hidden while
                    // the new one is entered.
                    if (this.lockView != null) {
                        this.lockView.setHideDrawPattern(false);
                    }
                    hideLockIcon();
                    break;
                }
                LockSettings.recordPasswordError();
                LockSettings.getRemainingAttempts();
                refreshStatus();
                hideLockIcon();
                i = -1;
                z = false;
                break;
            case INPUT_NEW_PWD:
                // Entries shorter than 4 get a toast, and the stage and prompt stay the same.
                if (str.length() < 4) {
                    Toast.makeText(this, 2131427386, 1).show();
                    i = -1;
                    break;
                } else if (!LockSettings.checkPassword(str) || BasePreferences.getLockType(getApplicationContext()) != 0) {
                    this.pendingPassword = str;
                    this.stage = ResetPasswordStage.VERIFY_NEW_PWD;
                    i = 2131427384;
                    hideLockIcon();
                    break;
                } else {
                    Toast.makeText(this, 2131427391, 0).show();
                    this.stage = ResetPasswordStage.INPUT_NEW_PWD;
                    hideLockIcon();
                    break;
                }
            case VERIFY_NEW_PWD:
                // For example, the same entry twice saves it, sets result -1 and finishes. A
                // different second entry returns false and goes back to INPUT_NEW_PWD, and
                // pendingPassword is cleared below in both cases.
                if (str.equals(this.pendingPassword)) {
                    // This is checked before setPassword, because afterwards hasPassword would
                    // always be true.
                    if (!LockSettings.hasPassword()) {
                        DasManager.getInstance().increment(100008);
                    }
                    LockSettings.setPassword(str);
                    setResult(-1);
                    Toast.makeText(this, 2131427353, 0).show();
                    finish();
                    // With NEW_PWD_SET_DONE set, the later onStop counts no abandonment.
                    this.stage = ResetPasswordStage.NEW_PWD_SET_DONE;
                    if (getIntent().getBooleanExtra("SkipVerifyOldPassword", false)) {
                        DasManager.getInstance().increment(100522);
                    } else {
                        DasManager.getInstance().increment(104529);
                    }
                    hideLockIcon();
                    i = -1;
                } else {
                    z = false;
                    this.stage = ResetPasswordStage.INPUT_NEW_PWD;
                    Toast.makeText(this, 2131427385, 1).show();
                    if (getIntent().getBooleanExtra("SkipVerifyOldPassword", false)) {
                        DasManager.getInstance().increment(100524);
                    } else {
                        DasManager.getInstance().increment(104537);
                    }
                    hideLockIcon();
                }
                this.pendingPassword = null;
                break;
            // Reached only in NEW_PWD_SET_DONE. The entry is logged and ignored, and true is
            // returned.
            default:
                Log.e("ResetGuidePasswordActivity", "error working stage :" + this.stage.toString());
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
