/*
 * Feeds BrowserAmountView's grid with one row per browser entry, each showing the entry's icon and
 * title and carrying a BrowserItemClickListener for that entry. The view creates it once with its
 * first list and later replaces the list through updateBrowsers, which notifies the grid to
 * redraw.
 */
package com.baidu.launcher.i18n.browser;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.launcher.i18n.util.LayoutModeUtil;
import com.duapps.dulauncher.AppEntry;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;

final class BrowserListAdapter extends BaseAdapter {
	/**
	 * Kept so each row's listener can read the view's hasInterBrowser flag.
	 */
	final BrowserAmountView amountView;
	private ArrayList<AppEntry> browsers;
	private LayoutInflater inflater;

	BrowserListAdapter(BrowserAmountView amountView, ArrayList<AppEntry> browsers) {
		this.amountView = amountView;
		this.browsers = browsers;
		// A null list becomes empty, so getCount returns 0 instead of throwing.
		if (this.browsers == null) {
			this.browsers = new ArrayList<AppEntry>(0);
		}
		inflater = LayoutInflater.from(LauncherApplication.getAppContext());
	}

	@Override
	public final int getCount() {
		return browsers.size();
	}

	@Override
	public final Object getItem(int position) {
		return browsers.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AppEntry appEntry = browsers.get(position);
		// Rows are recycled, but the icon, title and listener are rebound on every call, so a
		// reused row never keeps an earlier entry's data or click target.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_browser_item, parent, false); // attachToRoot, this param should be false
		}
		Context context = LauncherApplication.getAppContext();
		ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
		LayoutModeUtil.setIconDrawable(imageView, new BitmapDrawable(context.getResources(), appEntry.iconBitmap));
		TextView titleTextView = (TextView) convertView.findViewById(R.id.title);
		titleTextView.setText(appEntry.title);
		convertView.setOnClickListener(new BrowserItemClickListener(this, appEntry));
		return convertView;
	}

	/**
	 * Takes the list as given, with no null check; the view passes only loadBrowsers results,
	 * which are never null.
	 */
	final void updateBrowsers(ArrayList<AppEntry> browsers) {
		this.browsers = browsers;
		notifyDataSetChanged();
	}

}
