/*
 * Hosts a SimpleDialog: each onStart shows a new one, and dismissing it finishes this activity
 * through FinishOnDismissListener.
 */
package com.evsavel.duprivacylock.settings;

import android.app.Activity;

import com.evsavel.duprivacylock.R;

public class DialogActivity extends Activity {
    @Override
	public void onStart() {
        super.onStart();
        SimpleDialog dialog = new SimpleDialog(DialogActivity.this, R.style.dialog);
        dialog.show();
        dialog.setOnDismissListener(new FinishOnDismissListener(DialogActivity.this));        
    }
}
