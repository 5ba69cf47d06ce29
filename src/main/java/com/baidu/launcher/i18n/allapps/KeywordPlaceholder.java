/*
 * A search keyword that wraps no app item and does nothing when clicked.
 */
package com.baidu.launcher.i18n.allapps;

import android.view.View;

public final class KeywordPlaceholder extends SearchKeyword implements
		View.OnClickListener {

	@Override
	public final void onClick(View v) {
	}

	protected KeywordPlaceholder() {
		super(null);
	}

}
