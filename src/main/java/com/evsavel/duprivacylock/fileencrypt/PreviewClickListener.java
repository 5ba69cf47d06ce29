/*
 * Handles a tap on a grid thumbnail. Depending on media type, crypt mode and selection mode, it
 * toggles the item's selection, opens a preview screen for result with request code 102, or hands
 * a video file to an external viewer. Before opening a decrypt preview it gathers every id from a
 * fresh DecryptLoader and the currently selected ids, and passes both to the preview.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;

import java.io.File;

/**
 * 单击图片预览的监听器
 */
final class PreviewClickListener implements View.OnClickListener {

	private MediaGridAdapter adapter;

	PreviewClickListener(MediaGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		View row = FileUtils2.findAncestorById(v, R.id.media_grid_row);
		ItemViewHolder holder = (ItemViewHolder) row.getTag();
		// The thumbnail's parent is the cell tagged with its column index, and the row offset plus
		// that index locates the item.
		View item = (View) v.getParent();
		ItemHolder rowInfo = holder.item;
		MediaBucket group = adapter.mediaSource.groups.get(rowInfo.pageIndex);
		MediaItem photoItem = group.getItem(rowInfo.offset
				+ ((Integer) item.getTag()).intValue());

		if (FileUtils2.config.type == MediaType.VIDEO) {
			if (adapter.selectionMode) {
				// The cell's tag is a boxed Integer, whose hashCode is its value, so this passes
				// the same cell's select icon to SelectClickListener.
				adapter.selectListener.onClick(holder.iconViews[item.getTag().hashCode()]);
			} else if (FileUtils2.mode == CryptMode.DECRYPT) {
				Intent i = new Intent(adapter.context,
						EncryptedVideoPreviewActivity.class);
				// A new DecryptLoader is built on every tap, and ids are listed in its map's
				// iteration order for the preview.
				DecryptLoader loader = new DecryptLoader(adapter.context, FileUtils2.config.type);
				int[] itemIds = new int[loader.itemsById.size()];
				int index = 0;
				for (MediaItem item2 : loader.itemsById.values()) {
					itemIds[index] = item2.id;
					++index;
				}

				int[] selectedIds = new int[adapter.selectedItems.size()];
				for (int i2 = 0; i2 < adapter.selectedItems.size(); ++i2) {
					selectedIds[i2] = adapter.selectedItems.keyAt(i2);
				}

				i.putExtra("requestCode", 102);
				i.putExtra("IDs", itemIds);
				i.putExtra("id", photoItem.id);
				i.putExtra("selectedIDs", selectedIds);
				// Mode and media type travel as enum ordinals, so the receiver must decode them
				// with the same enum order.
				i.putExtra("action", CryptMode.DECRYPT.ordinal());
				i.putExtra("media", FileUtils2.config.type.ordinal());
				((Activity) adapter.context).startActivityForResult(i, 102);
				DasManager.getInstance().increment(102022);
			} else {
				DasManager.getInstance().increment(102022);

				// Outside decrypt mode the video file is opened in place by whatever app handles
				// video/mp4.
				Uri uri = Uri.fromFile(new File(photoItem.path));
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(uri, "video/mp4");
				((Activity) adapter.context).startActivity(i);
			}
		} else {
			if (FileUtils2.mode == CryptMode.DECRYPT) {
				if (adapter.selectionMode) {
					adapter.selectListener.onClick(holder.iconViews[item.getTag().hashCode()]);
				} else {
					Intent i = new Intent(adapter.context,
							EncryptedImagePreviewActivity.class);
					DecryptLoader loader = new DecryptLoader(adapter.context,
							MediaType.IMAGE);

					int[] itemIds = new int[loader.itemsById.size()];
					int index = 0;
					for (MediaItem item2 : loader.itemsById.values()) {
						itemIds[index] = item2.id;
						++index;
					}

					int[] selectedIds = new int[adapter.selectedItems.size()];
					for (int i2 = 0; i2 < adapter.selectedItems.size(); ++i2) {
						selectedIds[i2] = adapter.selectedItems.keyAt(i2);
					}

					i.putExtra("requestCode", 102);
					i.putExtra("IDs", itemIds);
					i.putExtra("id", photoItem.id);
					i.putExtra("selectedIDs", selectedIds);
					i.putExtra("action", CryptMode.DECRYPT.ordinal());
					i.putExtra("media", FileUtils2.config.type.ordinal());
					((Activity) adapter.context).startActivityForResult(i, 102);
					DasManager.getInstance().increment(102010);
				}
			} else {
				// Outside decrypt mode an image tap always toggles selection, even when
				// selectionMode is false; v's parent cell carries the column tag the select
				// listener needs.
				adapter.selectListener.onClick(v);
			}
		}
	}
}
