/*
 * Shows media as a flat list in which each date group becomes one header row followed by item rows
 * holding columns items each, so list positions must be mapped back to groups. getRowInfo does
 * that mapping for getCount, getItemViewType and getView, and bindHeader and bindRow fill the two
 * row kinds. The listeners created here read the ItemViewHolder tags on rows and the column tags
 * on cells to find the tapped item. Selection state is shared with those listeners: selectedItems
 * keyed by item id, each group's index tally and the selectionMode flag, which they change before
 * calling notifyDataSetChanged.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavel.duprivacylock.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 媒体浏览的UI Adapter
 */
public final class MediaGridAdapter extends BaseAdapter {
	/**
	 * 单格能被点击的位置区域ID
	 */
	private static final int[] cellIds = new int[] { R.id.media_grid_cell_1,
			R.id.media_grid_cell_2, R.id.media_grid_cell_3,
			R.id.media_grid_cell_4 };
	/**
	 * 缩略图在布局定义中的ID
	 */
	private static final int[] thumbIds = new int[] {
			R.id.media_grid_thumbnail_1, R.id.media_grid_thumbnail_2,
			R.id.media_grid_thumbnail_3, R.id.media_grid_thumbnail_4 };
	/**
	 * 缩略图选择标志圈圈的图标ID
	 */
	private static final int[] selectIds = new int[] {
			R.id.media_grid_thumbnail_select_1,
			R.id.media_grid_thumbnail_select_2,
			R.id.media_grid_thumbnail_select_3,
			R.id.media_grid_thumbnail_select_4 };
	/**
	 * 文件类型图片在布局定义中的ID
	 */
	private static final int[] fileTypeIds = new int[] {
			R.id.media_grid_thumbnail_type_1, R.id.media_grid_thumbnail_type_2,
			R.id.media_grid_thumbnail_type_3, R.id.media_grid_thumbnail_type_4 };
	/**
	 * 视频时间图片在布局定义中的ID
	 */
	private static final int[] durationIds = new int[] {
			R.id.media_grid_thumbnail_duration_1,
			R.id.media_grid_thumbnail_duration_2,
			R.id.media_grid_thumbnail_duration_3,
			R.id.media_grid_thumbnail_duration_4 };
	/**
	 * 视频文件文字显示区域在布局定义中的ID
	 */
	private static final int[] labelIds = new int[] {
			R.id.media_grid_thumbnail_label_1,
			R.id.media_grid_thumbnail_label_2,
			R.id.media_grid_thumbnail_label_3,
			R.id.media_grid_thumbnail_label_4 };

	/**
	 * 布局文件填充器
	 */
	private LayoutInflater inflater;
	/**
	 * 外部传进来的上下文环境
	 */
	Context context;
	/**
	 * This loader draws thumbnails, and its memory cache is checked before any load starts.
	 */
	private ImageLoader imageLoader;
	/**
	 * Built by ItemSource.create in the constructor; every row computation reads its groups list.
	 */
	public ItemSource mediaSource;
	/**
	 * 单击图片切换选择状态
	 */
	View.OnClickListener selectListener = new SelectClickListener(this);
	/**
	 * 图片预览 展开显示 大图
	 */
	private View.OnClickListener previewClickListener = new PreviewClickListener(
			this);
	/**
	 * 长按图片选择模式的监听器
	 */
	private View.OnLongClickListener longClickListener = new ItemLongClickListener(
			this);
	/**
	 * 分类选择，点击后切换选择和取消选择状态
	 */
	private View.OnClickListener groupSelectListener = new GroupSelectClickListener(
			this);
	/**
	 * While true, selection circles and group select buttons are visible.
	 */
	public boolean selectionMode;
	/**
	 * Selected items are keyed by MediaItem.id; a SparseArray keeps its keys sorted, so keyAt
	 * walks ids in ascending order.
	 */
	public SparseArray<MediaItem> selectedItems = new SparseArray<MediaItem>();
	/**
	 * media cell size
	 */
	static int thumbSize;
	/**
	 * The row layout has four cells, so getView hides any cells beyond this count.
	 */
	int columns = 3;
	boolean selectAllPending;
	/**
	 * The grid's select-all control, enabled while anything is selected.
	 */
	View selectAllView;
	/**
	 * Set once the grid activity has started loading its media.
	 */
	boolean loaded;

	/**
	 * 选择状态的提示监听器
	 */
	TextView countView;
	/**
	 * 选择状态的提示格式定义
	 */
	String countFormat;

	LinkedList<Long> historyIds = new LinkedList<Long>();

	/**
	 * Returns -1 for a null view or a view without a holder; otherwise it returns the group index
	 * of whatever row the holder describes.
	 */
	public static int getGroupIndex(View v) {
		if (v == null) {
			return -1;
		}
		ItemViewHolder holder = (ItemViewHolder) v.getTag();
		return holder == null ? -1 : holder.item.pageIndex;
	}

	public static int getHeaderPosition(View v) {
		if (v == null) {
			return -1;
		}
		ItemViewHolder holder = (ItemViewHolder) v.getTag();
		// holder.position holds the layout id the row was inflated from, so only header rows
		// report their group.
		return holder == null || holder.position != R.layout.date_item ? -1
				: holder.item.pageIndex;
	}

	/**
	 * 更新分组的界面显示
	 * 
	 * @param holder
	 *            界面加载类的容器
	 * @param bucket
	 *            分组数据
	 */
	private void bindHeader(ItemViewHolder holder, MediaBucket bucket) {
		// The title shows the group date followed by the group's total item count in parentheses.
		holder.titleView.setText(String.format("%s (%d)", bucket.date,
				bucket.count));
		// The button offers check-all until every item in the group is selected, then switches to
		// uncheck-all.
		if (bucket.index < bucket.count) {
			holder.subtitleView.setText(R.string.action_checkall);
		} else {
			holder.subtitleView.setText(R.string.action_uncheckall);
		}
		// INVISIBLE keeps the button's space, so the header does not change size when selection
		// mode toggles.
		if (selectionMode) {
			holder.subtitleView.setVisibility(View.VISIBLE);
		} else {
			holder.subtitleView.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressLint("InflateParams")
	public View createHeaderView() {
		// Inflating with no parent drops the root's layout attributes, so full-width, wrap-height
		// list params are set explicitly.
		ViewGroup convertView = (ViewGroup) inflater.inflate(
				R.layout.date_item, null);
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return convertView;
	}

	public void bindGroup(View v, int groupId) {
		ItemViewHolder holder = (ItemViewHolder) v.getTag();
		// An out-of-range group leaves the old text in place but sets pageIndex to -1, which the
		// group select listener and getGroupIndex treat as no group.
		if (groupId < 0 || groupId >= mediaSource.groups.size()) {
			if (holder != null) {
				holder.item.pageIndex = -1;
			}
			return;
		}

		// The holder is built on first bind and reused after that, with the select button wired
		// once.
		if (holder == null) {
			holder = new ItemViewHolder(this);
			holder.item = new ItemHolder(this);
			holder.item.type = R.layout.date_item;
			holder.titleView = (TextView) v
					.findViewById(R.id.media_group_name_label);
			holder.subtitleView = (TextView) v
					.findViewById(R.id.media_group_select_button);
			holder.subtitleView.setOnClickListener(groupSelectListener);
			v.setTag(holder);
		}

		MediaBucket group = mediaSource.groups.get(groupId);
		holder.item.pageIndex = groupId;
		bindHeader(holder, group);
	}

	public int getGroupCount() {
		return mediaSource.groups.size();
	}

	@Override
	public int getCount() {
		// The count is one header per group plus ceil(count / columns) item rows. Example: groups
		// of 7 and 3 items in 3 columns give 2 + 3 + 1 = 6.
		int count = mediaSource.groups.size();
		for (int i = 0; i < mediaSource.groups.size(); i++) {
			MediaBucket mediaGroup = mediaSource.groups.get(i);
			count += (mediaGroup.count + columns - 1) / columns;
		}
		return count;
	}

	@Override
	public int getViewTypeCount() {
		// The two types match the date_item and media_item layouts, returned as 0 and 1 by
		// getItemViewType.
		return 2;
	}

	@Override
	public int getItemViewType(int pos) {
		ItemHolder item = getRowInfo(pos);
		// Positions that map to no row are reported as the header type.
		return (item == null || item.type == R.layout.date_item) ? 0 : 1;
	}

	@Override
	public Object getItem(int paramInt) {
		return null;
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * 根据列表的位置，从多个分组信息中，查找出对应的属于哪个分组以及分组中的数据
	 * 
	 * @param pos
	 *            当前列的位置（索引）
	 * @return 查找并组装数据后返回
	 */
	private ItemHolder getRowInfo(int pos) {
		// sum tracks the position of the current group's header, and the rows after it cover
		// columns items each; a fresh ItemHolder is returned on each call. Example in 3 columns
		// with groups of 7 and 3: pos 0 is group 0's header; pos 3 gives offset 6 and count 1; pos
		// 4 is group 1's header; pos 6 gives null.
		int sum = 0;
		ItemHolder info = new ItemHolder(this);
		for (int i = 0; i < mediaSource.groups.size(); ++i) {
			if (pos == sum) {
				info.type = R.layout.date_item;
				info.pageIndex = i;
				return info;
			}

			++sum;
			int firstRow = sum;
			MediaBucket mediaGroup = mediaSource.groups.get(i);
			sum += (mediaGroup.count + columns - 1) / columns;
			if (pos < sum) {
				info.type = R.layout.media_item;
				info.pageIndex = i;
				info.offset = columns * (pos - firstRow);
				info.count = mediaSource.groups.get(i).count - info.offset;
				// Full rows are capped at columns items, and a group's last row holds the
				// remainder.
				if (info.count > columns) {
					info.count = columns;
				}
				return info;
			}
		}
		return null;
	}

	/**
	 * cache thumbnail only if not exist; the hide tasks call it before the file is moved, through
	 * the shared loader that the open grid holds
	 */
	static void cacheThumbnail(String path) {
		// The target size reads the static thumbSize, so an adapter must have been constructed
		// first; loadImageSync blocks the calling thread until decoding ends.
		String cache = FileUtils2.getCachePath(path, false, true);
		File file = new File(cache);
		if (!file.exists()) {
			com.nostra13.universalimageloader.core.assist.ImageSize targetImageSize = new com.nostra13.universalimageloader.core.assist.ImageSize(thumbSize, thumbSize);
			Bitmap thumbnail = SharedImageLoader.getInstance().loadImageSync("file://" + path, targetImageSize);
			VideoThumbnailDecoder.cacheThumbnail(thumbnail, path);
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		ItemHolder item = getRowInfo(position);

		if (mediaSource == null || mediaSource.groups == null) {
			// not created yet, create temporary placeholder
			convertView = inflater.inflate(item.type, null);
			return convertView;
		}
		MediaBucket group = mediaSource.groups.get(item.pageIndex);

		// reuse holder objects for best performance
		boolean reuse = (convertView != null)
				&& (((ItemViewHolder) convertView.getTag()).position == item.type);
		if (convertView == null || !reuse) {
			convertView = inflater.inflate(item.type, null);
			holder = new ItemViewHolder(this);
			convertView.setTag(holder);
			holder.position = item.type;
			holder.item = item;

			if (item.type == R.layout.date_item) {
				holder.titleView = (TextView) convertView
						.findViewById(R.id.media_group_name_label);
				holder.subtitleView = (TextView) convertView
						.findViewById(R.id.media_group_select_button);
				holder.subtitleView.setOnClickListener(groupSelectListener);
			} else {
				// Only the first columns cells get views and listeners; the remaining layout cells
				// are set GONE so the row spans exactly columns cells.
				for (int i = 0; i < cellIds.length; ++i) {
					if (i < columns) {
						holder.itemViews[i] = convertView.findViewById(cellIds[i]);
						// Each cell is tagged with its column index, and the listeners add that
						// index to the row's offset to find the tapped item.
						holder.itemViews[i].setTag(Integer.valueOf(i));

						holder.thumbnails[i] = (TripleImageView) convertView
								.findViewById(thumbIds[i]);
						holder.thumbnails[i].setOnClickListener(previewClickListener);
						holder.thumbnails[i].setLongClickable(true);
						holder.thumbnails[i].setOnLongClickListener(longClickListener);
						holder.thumbnails[i].setLayoutParams(new RelativeLayout.LayoutParams(
								thumbSize, thumbSize));

						holder.iconViews[i] = (ImageView) convertView
								.findViewById(selectIds[i]);
						holder.iconViews[i].setOnClickListener(selectListener); // 设置点击小圈圈的监听

						holder.badgeViews[i] = (ImageView) convertView
								.findViewById(fileTypeIds[i]);
						holder.overlayViews[i] = (ImageView) convertView
								.findViewById(durationIds[i]);
						holder.captionViews[i] = (TextView) convertView
								.findViewById(labelIds[i]);
						// Image mode hides the type badge, the duration overlay and the label;
						// video mode fills the label during binding.
						if (FileUtils2.isImageMode()) {
							holder.badgeViews[i].setVisibility(View.INVISIBLE);
							holder.overlayViews[i].setVisibility(View.INVISIBLE);
							holder.captionViews[i].setVisibility(View.INVISIBLE);
						}
					} else {
						holder.itemViews[i] = convertView.findViewById(cellIds[i]);
						holder.itemViews[i].setVisibility(View.GONE);
					}
				}

				holder.headerView = convertView.findViewById(R.id.media_item_header);
			}
		} else {
			holder = (ItemViewHolder) convertView.getTag();
			// The old views are kept, but the holder takes the new row info so its listeners
			// resolve items in this row.
			holder.item = item; // 刷新当前视图中的数据
		}

		if (item.type == R.layout.date_item) {
			bindHeader(holder, group);
		} else {
			bindRow(holder, item);

			// check thumbnails' state
			for (int i = 0; i < item.count; ++i) {
				MediaItem mediaItem = mediaSource.groups.get(item.pageIndex).getItem(
						item.offset + i);
				boolean selected = selectedItems.get(mediaItem.id) != null;
				holder.iconViews[i].setSelected(selected);
				if (selected) {
					holder.thumbnails[i]
							.setForegroundResource(R.drawable.media_shade_circle);
				} else {
					holder.thumbnails[i].setForegroundDrawable(null);
				}
				if (selectionMode) {
					holder.iconViews[i].setVisibility(View.VISIBLE);
				} else {
					holder.iconViews[i].setVisibility(View.INVISIBLE);
				}

				// In video mode each label shows the item's formatted duration.
				if (FileUtils2.isVideoMode()) {
					holder.captionViews[i].setText(mediaItem.formatDuration(parent
							.getContext()));
					holder.captionViews[i].setVisibility(View.VISIBLE);
				}

			}

			// A row ending its group has offset + columns ≥ count (for example offset 6 with count
			// 7 and 3 columns). That row's header view gets thumbSize plus extra height scaled by
			// FileUtils2.scale, more after the last group, while other rows collapse it to 0×0.
			if (item.offset + columns >= mediaSource.groups.get(item.pageIndex).count) {
				if (item.pageIndex + 1 == mediaSource.groups.size()) {
					holder.headerView.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, thumbSize
									+ (int) (50.667f * FileUtils2.scale)));
				} else {
					holder.headerView.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, thumbSize
									+ (int) (19 * FileUtils2.scale)));
				}
			} else {
				holder.headerView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			}
		}

		return convertView;
	}

	/**
	 * Drops the item with this path from the selection, once it has been hidden.
	 */
	final void removeItem(String path) {
		// Iterating backward means removeAt does not shift entries still to be visited, and every
		// entry with this path is removed.
		for (int i = selectedItems.size() - 1; i >= 0; i--) {
			if (selectedItems.valueAt(i).path.equals(path)) {
				selectedItems.removeAt(i);
			}
		}
	}

	/**
	 * 初始化类的构造函数
	 * 
	 * @param parent
	 *            提供上下文的列表控件
	 * @param col
	 *            一行的列数
	 * @param thumbSize
	 *            缩略图尺寸
	 * @param imageLoader
	 *            图片异步加载器的实例
	 * @param countView
	 *            选择模式时的提示控件
	 */
	public MediaGridAdapter(ListView parent, int col, int thumbSize,
			ImageLoader imageLoader, TextView countView) {
		columns = col;
		// thumbSize is static, so the most recent adapter's size applies to all adapters and to
		// cacheThumbnail.
		this.thumbSize = thumbSize;
		this.context = parent.getContext();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		this.countView = countView;

		// countView's starting text must be a format with one integer placeholder; it is read once
		// here and then reset to a zero count.
		this.countFormat = countView.getText().toString();
		this.countView.setText(String.format(countFormat, 0));
		this.mediaSource = ItemSource.create(context);
	}

	/**
	 * 更新多图片的界面显示
	 * 
	 * @param holder
	 *            {@link ItemViewHolder}
	 * @param item
	 *            单行的类型
	 */
	private void bindRow(ItemViewHolder holder, ItemHolder item) {
		for (int i = 0; i < columns; ++i) {
			// Any pending load is cancelled first, so a recycled thumbnail does not receive an
			// image meant for its previous row.
			imageLoader.cancelDisplayTask(holder.thumbnails[i]);

			if (i < item.count) {
				holder.itemViews[i].setVisibility(View.VISIBLE);

				MediaItem photoItem = mediaSource.groups.get(item.pageIndex).getItem(
						item.offset + i);
				// Items flagged with an unavailable duration get a fixed placeholder and no load.
				if (photoItem.durationUnavailable) {
					holder.thumbnails[i]
							.setImageResource(R.drawable.media_video_unavailable);
				} else {
					String thumbnail;
					// Decrypt mode builds the URI from the path with FileUtils2.stripDupxExtension
					// applied; the same URI is the key for the memory cache lookup.
					if (FileUtils2.mode == CryptMode.DECRYPT) {
						thumbnail = "file://"
								+ FileUtils2.stripDupxExtension(photoItem.path);
					} else {
						thumbnail = "file://" + photoItem.path;
					}

					// Any cached bitmap for this URI, whatever its size, is shown at once and
					// skips loading.
					List<Bitmap> bitmapList = com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(thumbnail,
							this.imageLoader.getMemoryCache());

					if (bitmapList.size() > 0) {
						if (bitmapList.size() > 0) {
							holder.thumbnails[i].setImageBitmap(bitmapList
									.get(0));
						}
					} else {
						// On a cache miss the default image is shown and the bounds are set from
						// the layout params; ThumbnailLoadingListener then receives the
						// asynchronous result for this thumbnail.
						ImageView target = holder.thumbnails[i];
						target.setVisibility(View.VISIBLE);
						target.setImageResource(R.drawable.media_default_image);
						ViewGroup.LayoutParams p;
						p = target.getLayoutParams();
						target.setTop(0);
						target.setBottom(p.height);
						target.setLeft(0);
						target.setRight(p.width);
						this.imageLoader.displayImage(thumbnail, target,
								new ThumbnailLoadingListener(this,
										holder.thumbnails[i]));
					}
				}
			} else {
				// INVISIBLE cells keep their width, so a partial last row stays aligned with the
				// grid.
				holder.itemViews[i].setVisibility(View.INVISIBLE);
			}
		}
	}
}
