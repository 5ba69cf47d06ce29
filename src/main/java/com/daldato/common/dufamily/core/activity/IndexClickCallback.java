/*
 * Forwards adapter clicks to openAdDetail so they share the list-row path; the index must be valid
 * for adList.
 */
package com.daldato.common.dufamily.core.activity;

import com.daldato.common.dufamily.core.ui.IndexClickListener;

final class IndexClickCallback implements IndexClickListener {

	private DuGroupMainActivity activity;

	IndexClickCallback(DuGroupMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final int index) {

		activity.openAdDetail(index);
	}

}
