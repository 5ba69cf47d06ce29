/*
 * Shows a fake error message picked by the "mode" extra. Only a long press on the message reaches
 * the lock screen; the visible button cancels.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

/**
 * The disguise in front of the lock screen (extra "mode", 1 or 2): a fake "app has stopped"
 * message. Its button closes with RESULT_CANCELED; a long press on the message passes with
 * RESULT_OK on to the lock screen.
 */
public class LaunchLockActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_lock);
        TextView message = (TextView) findViewById(R.id.pretend_message);
        // Any mode other than 2, including a missing extra, shows message one.
        message.setText(getIntent().getIntExtra("mode", 1) == 2 ? R.string.pretend_message_two : R.string.pretend_message_one);
        message.setOnLongClickListener(this);
        findViewById(R.id.pretend_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onLongClick(View v) {
        setResult(RESULT_OK);
        finish();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
