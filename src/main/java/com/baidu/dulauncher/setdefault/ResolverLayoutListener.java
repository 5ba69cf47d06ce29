/*
 * One-shot layout callback: on the first global layout it unregisters itself from the anchor
 * view's observer, then tells BdResolverActivity the anchor has been laid out.
 */
package com.baidu.dulauncher.setdefault;

import android.view.View;
import android.view.ViewTreeObserver;

final class ResolverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	ResolverLayoutListener(BdResolverActivity resolver, View view) {
		this.activity = resolver;
		this.anchorView = view;
	}

	@Override
	public final void onGlobalLayout() {
		this.anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.onAnchorLayout();
	}

	private BdResolverActivity activity;
	private View anchorView;
}
