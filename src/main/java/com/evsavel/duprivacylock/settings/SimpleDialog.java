/*
 * Dialog with the caller's theme whose content is dupwl_layout_dialog. Its single confirm button
 * only dismisses it.
 */
package com.evsavel.duprivacylock.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.evsavel.duprivacylock.R;

public final class SimpleDialog extends Dialog {
	public SimpleDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dupwl_layout_dialog);
		// The listener is attached in onCreate, which runs the first time the dialog is shown.
		findViewById(R.id.dialog_button_confrim).setOnClickListener(new DismissClickListener(this));
	}
}
