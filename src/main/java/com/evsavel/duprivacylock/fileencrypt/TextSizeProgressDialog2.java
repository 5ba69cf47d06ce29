/*
 * Progress dialog that, once created, walks its window's view tree from the decor view and sets
 * every TextView it finds to a text size of 16sp.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class TextSizeProgressDialog2 extends ProgressDialog {
	TextSizeProgressDialog2(
			EncryptSelectActivity selectActivity,
			Context context,
			int theme) {

		super(context, theme);
	}

	@Override
	protected final void onCreate(Bundle savedInstances) {
		super.onCreate(savedInstances);
		// Runs after super.onCreate so the dialog's views already exist when they are resized.
		setTextSizeRecursive(getWindow().getDecorView());
	}

	private void setTextSizeRecursive(View v) {
		// Depth-first; a ViewGroup is never resized itself, only the TextViews inside it.
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			int num = vg.getChildCount();
			for (int i = 0; i < num; i++) {
				setTextSizeRecursive(vg.getChildAt(i));
			}
		} else if (v instanceof TextView) {
			((TextView) v).setTextSize(16.0F);
		}
	}

}
