/*
 * Two-button confirmation dialog in the dialog style. onCreate wires both buttons to this
 * listener. A confirm click dismisses the dialog and then runs the callback given by setCallback,
 * while cancel only dismisses it.
 */
package com.evsavel.duprivacylock.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evsavel.duprivacylock.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
    private ConfirmCallback callback;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * The callback is optional; with none set, confirm behaves just like cancel.
     */
    public final void setCallback(ConfirmCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dupwl_layout_dialog_confirm);
        findViewById(R.id.dialog_button_confrim).setOnClickListener(this);
        findViewById(R.id.dialog_button_cancel).setOnClickListener(this);

    }

    @Override
    public final void onClick(View view) {
    	// dismiss runs before onConfirm, so the callback sees the dialog already closing.
    	if (view.getId() == R.id.dialog_button_confrim) {
            dismiss();
            if (this.callback != null) {
                callback.onConfirm();
            }
        } else if (view.getId() == R.id.dialog_button_cancel) {
            dismiss();
        }
    }
}
