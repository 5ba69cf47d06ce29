/*
 * Title-bar back action for the group page: it simply finishes the activity, unlike
 * WebBackCallback, which first tries web history.
 */
package com.daldato.common.dufamily.core.activity;

import com.daldato.common.dufamily.core.ui.BackListener;

final class FinishCallback implements BackListener {
	private DuGroupMainActivity activity;
	FinishCallback(DuGroupMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBack() {
		activity.finish();

	}

}
