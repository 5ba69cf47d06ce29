/*
 * Retry layout click handler that delegates to the subclass's reload, the same action as
 * ReloadClickListener.
 */
package com.daldato.common.dufamily.core.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	private DuGroupMainActivity activity;

	RetryClickListener(DuGroupMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.reload();
	}

}
