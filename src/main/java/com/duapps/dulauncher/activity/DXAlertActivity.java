/*
 * Base activity that draws itself as an alert dialog through the platform AlertController and acts
 * as the DialogInterface for it. Subclasses fill alertParams after super.onCreate and then call
 * installAlertContent. cancel and dismiss finish the activity, and key events go to the controller
 * first.
 */
package com.duapps.dulauncher.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.internal.app.AlertController;

public abstract class DXAlertActivity extends Activity implements
        DialogInterface {
    protected AlertController alertController;
    protected AlertController.AlertParams alertParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alertController = AlertController.create(this, this, getWindow());
        alertParams = new AlertController.AlertParams(this);
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void dismiss() {
        // Skips finish when the activity is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    protected void installAlertContent() {
        alertParams.apply(alertController);
        alertController.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (alertController.onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alertController.onKeyUp(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }
}
