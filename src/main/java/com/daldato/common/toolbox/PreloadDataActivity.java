/*
 * Shows one centered Export button. A tap on the button asks the shared AppDataStore to export.
 */
package com.daldato.common.toolbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.AppDataStore;

public class PreloadDataActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setGravity(Gravity.CENTER);

        Button btn = new Button(this);
        btn.setText("Export");
        btn.setOnClickListener(this);
        rootLayout.addView(btn);

        setContentView(rootLayout);
    }

    @Override
    public void onClick(View v) {
        // The activity is the button's only listener, so any click lands here and the clicked view
        // is ignored.
        AppDataStore.getInstance(this).export();
    }
}
