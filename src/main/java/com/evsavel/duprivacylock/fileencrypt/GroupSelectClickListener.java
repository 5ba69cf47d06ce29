/*
 * Handles the select button in a date group's header, selecting every item of the group or
 * clearing them all. It then updates the group's selected tally, the counter text and the list.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.view.View;

import com.baidu.ipcs.das.DasManager;

/**
 * 浏览界面按“全选”或“取消”按钮选择或取消当前这一组多图片
 */
final class GroupSelectClickListener implements View.OnClickListener {


	private MediaGridAdapter adapter;
	GroupSelectClickListener(MediaGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	@Override
	public final void onClick(View v) {
		// The button's parent is the header row, whose tag holds the holder set by bindGroup or
		// getView.
		ItemViewHolder holder = (ItemViewHolder) ((View) v.getParent())
				.getTag();
		// A pageIndex of -1 marks a header bound to no group, and indexes past the group list are
		// ignored too.
		if (holder.item.pageIndex == -1
				|| adapter.mediaSource.groups.size() <= holder.item.pageIndex) {
			return;
		}

		MediaBucket group = adapter.mediaSource.groups
				.get(holder.item.pageIndex);
		// group.index counts the group's selected items, and any shortfall means this tap selects
		// all. Example: with count 5 and index 3, every item is selected and index becomes 5.
		final boolean selected = group.index < group.count;
		for (MediaItem photoItem : group.items) {
			if (selected) {
				adapter.selectedItems.append(photoItem.id, photoItem);
			} else {
				adapter.selectedItems.remove(photoItem.id);
			}
		}

		if (selected) {
			group.index = group.count;
			if (FileUtils2.isEncryptMode()) { // 下面统计的数据都是加密模式下的
				if (FileUtils2.isImageMode()) { // 图片加密
					DasManager.getInstance().increment(102006); // 点选分组全部
														// 图片选中的时候

				} else { // 视频加密
					DasManager.getInstance().increment(102018); // 点选分组全部
																// 视频选中的时候

				}
			}
		} else {
			group.index = 0;
			if (FileUtils2.isEncryptMode()) { // 下面统计的数据都是加密模式下的
				if (FileUtils2.isImageMode()) {
					DasManager.getInstance().increment(102007); // 点选分组全部
																// 取消的时候
				} else {
					DasManager.getInstance().increment(102019); // 点选分组全部
																// 视频取消的时候

				}
			}
		}
		// The counter is refreshed from the total selection across all groups, not just this
		// group.
		adapter.countView.setText(String.format(adapter.countFormat, adapter.selectedItems.size()));
		adapter.notifyDataSetChanged();
	}
}
