/*
 * Footer text click handler that delegates to the subclass's reload; RetryClickListener does the
 * same for the retry layout.
 */
package com.daldato.common.dufamily.core.activity;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

	private DuGroupMainActivity activity;

	ReloadClickListener(DuGroupMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.reload();
	}

}
