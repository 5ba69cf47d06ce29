/*
 * Hot-search section. It keeps the last keyword list passed to update and shows it in a
 * HotSearchView. Its refresh icon pushes that same list to the view again and reports a click
 * event. Key clicks go to the view's own listener, set through setOnHotKeyClickedListener.
 */
package com.baidu.launcher.i18n.search;

import com.duapps.dulauncher.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.launcher.i18n.widget.BdStateImageView;
import com.baidu.util.ColorUtil;
import com.baidu.util.cache.PvAlarmScheduler;

import java.util.ArrayList;

public class SugHotSearch extends LinearLayout {

	HotSearchView container;
	BdStateImageView hotSearchRefresh;
	ArrayList<String> data;
	
	@SuppressWarnings("unused")
	public SugHotSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("unused")
	public SugHotSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unused")
	public SugHotSearch(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		container = (HotSearchView) this.findViewById(R.id.sug_hotsearch_container);
		hotSearchRefresh = (BdStateImageView) findViewById(R.id.sug_hotsearch_icon);
		hotSearchRefresh.setImageDrawable(ColorUtil.getDrawable(R.drawable.search_hot_refresh_icon), R.color.hotsearch_refresh_icon_changed_color);
		
		hotSearchRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Refresh re-sends the stored list, and what changes on screen depends on
				// HotSearchView.setData. With no stored keywords, only the event is reported.
				if(data != null && !data.isEmpty()){
					update(data);
				}
				PvAlarmScheduler.getInstance();
				PvAlarmScheduler.sendEvent("050009");
			}
		});
	}

	public void update(ArrayList<String> data) {
		// Null becomes an empty list, so neither the field nor the view ever receives null.
		if(data == null){
			data = new ArrayList<String>(0);
		}
		
		this.data = data;
		container.setData(data);
	}
	
	/**
	 * Call only after inflation, since container is assigned in onFinishInflate.
	 */
	public void setOnHotKeyClickedListener(HotSearchView.OnHotKeyClicked onHotKeyClicked){
		container.setOnHotKeyClickedListener(onHotKeyClicked);
	}

}
