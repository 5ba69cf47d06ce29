/*
 * Toggles one grid item in or out of the adapter's selection and moves its group's tally the same
 * way, keeping the header's check-all label consistent. It then refreshes the counter and the
 * list.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.util.Log;
import android.view.View;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;

/**
 * 在主浏览界面中点击选择状态的图标后实现选择和未选择的状态切换
 */
final class SelectClickListener implements View.OnClickListener {

	private MediaGridAdapter adapter;

	SelectClickListener(MediaGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		View row = FileUtils2.findAncestorById(v, R.id.media_grid_row);
		ItemViewHolder holder = (ItemViewHolder) row.getTag();
		ItemHolder rowInfo = holder.item;
		MediaBucket group = adapter.mediaSource.groups.get(rowInfo.pageIndex);
		// The view's parent must be a cell tagged with its column index; both the select icon and
		// the thumbnail meet this.
		MediaItem item = group.getItem(rowInfo.offset
				+ ((Integer) ((View) v.getParent()).getTag()).intValue());

		// Whether the id is present in selectedItems decides which way the toggle goes.
		final boolean selected = adapter.selectedItems.get(item.id) != null;
		if (selected) {
			adapter.selectedItems.remove(item.id);
			// group.index moves by one on each toggle, and GroupSelectClickListener compares it
			// with count.
			group.index--;
			Log.i("DateListAdapter", String.format("path=%s", item.path));
		} else {
			adapter.selectedItems.append(item.id, item);
			if (FileUtils2.isEncryptMode()) { // 下面统计的数据都是加密模式下的

				if (FileUtils2.config.type == MediaType.IMAGE) {
					DasManager.getInstance().increment(102005); // 点选某张图片

				} else {
					DasManager.getInstance().increment(102017); // 点选某个视频
				}
			}
			group.index++;
		}

		adapter.countView.setText(String.format(adapter.countFormat, adapter.selectedItems.size()));
		adapter.notifyDataSetChanged();
	}
}
