/*
 * Screen for choosing between pattern and passcode locks. Each choice launches a verification
 * screen from PatternLockCallback with its own request code. onActivityResult stores the lock type
 * (0 pattern, 1 passcode) only when that screen returns RESULT_OK; otherwise it mostly restores
 * the radios from the stored type. Switching to passcode while the stored type is 0 and the theme
 * package equals Lock9View's default first shows a non-cancelable dialog. That dialog's retry and
 * cancel listeners call back into this activity through startResetVerification and the
 * package-visible radio fields.
 */
package com.evsavel.duprivacylock.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.lock.PasswordMode;
import com.evsavel.duprivacylock.lock.PatternLockCallback;
import com.takwolf.android.lock9.Lock9View;

public class LockTypeActivity extends BaseActivity implements View.OnClickListener
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locktype);
        backButton = (ImageView) findViewById(R.id.imageBack);
        backButton.setOnClickListener(this);
        patternLayout = (RelativeLayout) findViewById(R.id.pattern_row);
        patternLayout.setOnClickListener(this);
        passcodeLayout = (RelativeLayout) findViewById(R.id.passcode_row);
        passcodeLayout.setOnClickListener(this);
        patternRadio = (RadioButton) findViewById(R.id.radio_pattern);
        patternRadio.setOnClickListener(this);
        passcodeRadio = (RadioButton) findViewById(R.id.radio_passcode);
        passcodeRadio.setOnClickListener(this);
        // A stored type of 0 selects the pattern radio; any other value selects passcode.
        if (BasePreferences.getLockType(getApplicationContext()) == 0)
        {
            updateSelection(true);
        } else
        {
            updateSelection(false);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.imageBack)
        {
            finish();
        } else if (v.getId() == R.id.pattern_row)
        {
            // The row and the radio open the same pattern-reset screen but with codes 91 and 93,
            // so onActivityResult can tell them apart. On failure, only code 93 restores the
            // radios.
            Intent intent = PatternLockCallback.getIntentForMode(PasswordMode.RESRT_PATTERN, LockTypeActivity.this);
            startActivityForResult(intent, 91);
            DasManager.getInstance().increment(104526);
        } else if (v.getId() == R.id.radio_pattern)
        {
            Intent intent = PatternLockCallback.getIntentForMode(PasswordMode.RESRT_PATTERN, LockTypeActivity.this);
            startActivityForResult(intent, 93);
            DasManager.getInstance().increment(104526);
        } else if (v.getId() == R.id.passcode_row || v.getId() == R.id.radio_passcode)
        {
            int viewId = v.getId();
            String themePackage = BasePreferences.getCurThemePkgName(getApplicationContext());
            String defaultPackage = Lock9View.DEFAULT_THEME_PACKAGE;
            // The dialog appears only when the theme package is non-null, equals
            // Lock9View.DEFAULT_THEME_PACKAGE, and the stored type is 0. For example, type 1 with
            // the default theme, or a null theme, goes straight to verification.
            if (themePackage == null
                    || (!themePackage.equals(defaultPackage) 
                    || BasePreferences.getLockType(getApplicationContext()) != 0))
            {
                startResetVerification(viewId);
            } else
            {
                // The radios flip to passcode before the dialog opens. CancelClickListener flips
                // them back; retry leaves them until the verification result arrives.
                patternRadio.setChecked(false);
                passcodeRadio.setChecked(true);
                AlertDialog dialog = new AlertDialog.Builder(this, R.style.white_dialog)
                        .create();
                dialog.show();
                // The custom layout is set on the window after show(), and the text and button
                // lookups below search that layout.
                Window mWindow = dialog.getWindow();
                mWindow.setContentView(R.layout.dialog_clearlock);
                dialog.setCanceledOnTouchOutside(false);
                // Outside touches and back cannot close the dialog, so it ends only through its
                // retry or cancel button.
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new DialogKeyListener(this));
                ImageView dialogIcon = (ImageView) mWindow.findViewById(R.id.dialog_icon);
                dialogIcon.setBackground(this.getResources().getDrawable(R.drawable.message_dialog));
                TextView mDlgContent = (TextView) mWindow.findViewById(R.id.dialog_content);
                mDlgContent.setText(getResources().getString(R.string.pin_lock_dialog_msg));
                Button mDialogOk = (Button) mWindow.findViewById(R.id.dialog_btn_ok);
                mDialogOk.setText(getResources().getString(R.string.pin_lock_dialog_retry));
                // Retry carries the clicked view id, so startResetVerification later picks code 90
                // for the row or 92 for the radio.
                mDialogOk.setOnClickListener(new RetryClickListener(this,dialog,viewId));
                Button mDialogCancel = (Button) mWindow.findViewById(R.id.dialog_btn_cancel);
                mDialogCancel.setText(getResources().getString(R.string.pin_lock_dialog_cancel));
                mDialogCancel.setOnClickListener(new CancelClickListener(this,dialog));
            }

        }
    }
    
    /**
     * Launches the passcode-reset screen. Both branches use RESET_PASSCODE and differ only in
     * request code: 90 for the passcode row and 92 for any other id. onActivityResult uses that
     * code to decide how to update the radios. The method is package-visible so RetryClickListener
     * can call it.
     */
    public final void startResetVerification(int viewId)
    {
        Intent intent;
        if (viewId == R.id.passcode_row)
        {
            intent = PatternLockCallback.getIntentForMode(PasswordMode.RESET_PASSCODE, LockTypeActivity.this);
            startActivityForResult(intent, 90);
        } else
        {
            intent = PatternLockCallback.getIntentForMode(PasswordMode.RESET_PASSCODE, LockTypeActivity.this);
            startActivityForResult(intent, 92);
        }
        DasManager.getInstance().increment(104527);
    }

    /**
     * Codes 90 and 92 store type 1, and codes 91 and 93 store type 0, each only on RESULT_OK. On
     * failure, codes 90, 92 and 93 show whatever type is stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 90)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // On success the radios are updated first and then type 1 is saved. On failure the
                // radios are redrawn from the stored type and nothing is written.
                updateSelection(false);
                BasePreferences.setLockType(getApplicationContext(), 1);
            } else
            {
                updateSelection(BasePreferences.getLockType(getApplicationContext()) == 0);
            }
        } else if (requestCode == 91)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // Code 91 acts only on RESULT_OK. A failed or cancelled pattern reset from the row
                // leaves the radios unchanged.
                updateSelection(true);
                BasePreferences.setLockType(getApplicationContext(), 0);
            }
        } else if (requestCode == 92)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // The user's click on the passcode radio already checked it, so only the pattern
                // radio needs clearing before type 1 is saved.
                patternRadio.setChecked(false);
                BasePreferences.setLockType(getApplicationContext(), 1);
            } else
            {

                if (BasePreferences.getLockType(getApplicationContext()) == 0)
                {
                    updateSelection(true);
                } else
                {
                    updateSelection(false);
                }
            }
        } else if (requestCode == 93)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // Mirrors code 92: the clicked pattern radio is already checked, so only passcode
                // is cleared and type 0 is saved.
                passcodeRadio.setChecked(false);
                BasePreferences.setLockType(getApplicationContext(), 0);
            } else
            {
                if (BasePreferences.getLockType(getApplicationContext()) == 0)
                {
                    updateSelection(true);
                } else
                {
                    updateSelection(false);
                }
            }
        }
    }

    /**
     * Sets the radios to opposite states: true checks pattern and clears passcode, false does the
     * reverse.
     */
    private void updateSelection(boolean patternMode)
    {
        patternRadio.setChecked(patternMode);
        passcodeRadio.setChecked(!patternMode);
    }

    private RelativeLayout patternLayout;
    private RelativeLayout passcodeLayout;
    /**
     * Package-visible so CancelClickListener can reset both radios directly.
     */
    RadioButton patternRadio;
    RadioButton passcodeRadio;
    private ImageView backButton;

}
