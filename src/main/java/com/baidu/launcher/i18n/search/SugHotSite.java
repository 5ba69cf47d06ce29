/*
 * Wrapper for the hot-site section. After inflation it finds its HotSiteView and hands each list
 * of HotSiteInfo straight to it.
 */
package com.baidu.launcher.i18n.search;

import com.duapps.dulauncher.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

public class SugHotSite extends LinearLayout {

	HotSiteView container;

	@SuppressWarnings("unused")
	public SugHotSite(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("unused")
	public SugHotSite(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unused")
	public SugHotSite(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		container = (HotSiteView) this.findViewById(R.id.sug_hotsite_container);
	}

	/**
	 * Package-private, and usable only after onFinishInflate has set container.
	 */
	void setData(List<HotSiteView.HotSiteInfo> list) {
		container.setData(list);
	}
}
