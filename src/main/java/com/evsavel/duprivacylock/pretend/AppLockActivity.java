/*
 * Shows the disguise choice as a dialog over this activity. Its two options, its close button and
 * its keys go to listener objects that receive this activity and the dialog. applyLockMode records
 * the choice, and resetPinPad ends the activity.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Dialog;
import android.os.Bundle;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;

/**
 * Choice of the disguise shown before the lock screen: mode 1 or 2, for one app (extra
 * "packetname") or for all. Mode 0 is no disguise.
 */
public class AppLockActivity extends BaseActivity {
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_pretend_choice);
        dialog.findViewById(R.id.pretend_option_one).setOnClickListener(new OptionOneClickListener(this, dialog));
        dialog.findViewById(R.id.pretend_option_two).setOnClickListener(new OptionTwoClickListener(this, dialog));
        dialog.findViewById(R.id.pretend_close).setOnClickListener(new CloseDialogClickListener(this, dialog));
        dialog.setOnKeyListener(new CancelKeyListener(this));
        dialog.show();
    }

    /** Stores the chosen disguise mode and reports success. */
    final void applyLockMode(int mode) {
        String packageName = getIntent().getStringExtra("packetname");
        // With the extra present, only that app's mode is set; without it, the mode for all apps
        // is set.
        if (packageName != null) {
            BasePreferences.setPretendAppMode(getApplicationContext(), packageName, mode);
        } else {
            BasePreferences.setPretendMode(getApplicationContext(), mode);
        }
        // The result is set without finishing the activity.
        setResult(RESULT_OK);
    }

    /** Closes the choice once the dialog is gone. */
    final void resetPinPad() {
        // A dialog still on screen keeps the activity open.
        if (dialog == null || !dialog.isShowing()) {
            finish();
        }
    }
}
