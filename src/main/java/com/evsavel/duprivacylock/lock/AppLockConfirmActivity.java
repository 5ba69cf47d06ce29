/*
 * Shows a confirmation naming the app, with the "appname" extra filling the string's format
 * argument. Only the positive button locks the package through AppDatabase and returns RESULT_OK,
 * and every click closes the screen.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.apps.AppDatabase;

/**
 * Asks whether a newly installed recommended app (extras "packetname", "appname") is to be
 * locked; yes locks it (AppDatabase tells the lock service).
 */
public class AppLockConfirmActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_confirm);
        ((TextView) findViewById(R.id.dialog_content)).setText(
                getString(R.string.lock_new_app, getIntent().getStringExtra("appname")));
        findViewById(R.id.positve_button).setOnClickListener(this);
        findViewById(R.id.negative_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.positve_button) {
            String packageName = getIntent().getStringExtra("packetname");
            AppDatabase.setAppLocked(this, packageName, true);
            setResult(RESULT_OK);
        }
        // A negative click finishes with no result set, so the caller sees the default
        // RESULT_CANCELED.
        finish();
    }
}
