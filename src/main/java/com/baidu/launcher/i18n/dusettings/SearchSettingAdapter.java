/*
 * Shows a list of SearchSettingItem as rows with an icon, a label, a check mark on the selected
 * item and a divider under every row but the last. Single selection is tracked in
 * selectedPosition, which getView updates each time it draws a selected row. setSelectedPosition
 * clears that row's flag, sets the new one and asks the list to redraw. A null list is replaced by
 * an empty one, so getCount returns 0 instead of failing.
 */
package com.baidu.launcher.i18n.dusettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

final class SearchSettingAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SearchSettingItem> items;
	private int selectedPosition = 0;

	SearchSettingAdapter(final SearchSettingActivity activity,
			final Context context, List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		
		if (this.items == null)
			this.items = new ArrayList<SearchSettingItem>(0);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}
	
	@Override
	public final long getItemId(final int position) {
		return position;
	}
	
	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the four child lookups only
		// happen when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_setting_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivChecked);
			holder.label = (TextView) convertView.findViewById(R.id.tvLabel);
			holder.divider = convertView.findViewById(R.id.vDivider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final SearchSettingItem item = items.get(position);
		holder.icon.setImageResource(item.iconResId);
		holder.label.setText(item.label);
		if (item.selected) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			// selectedPosition is only learned while drawing, so until a selected row has been
			// drawn it stays 0.
			selectedPosition = position;
		} else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		
		// Remove the divider under the last item
		if (position == items.size() - 1)
			holder.divider.setVisibility(View.GONE);
		else
			holder.divider.setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	final void setSelectedPosition(final int position) {
		// If position equals selectedPosition, the flag is cleared and then set again, leaving
		// that item selected.
		items.get(selectedPosition).selected = false;
		items.get(position).selected = true;
		notifyDataSetChanged();
	}
}
