/*
 * Grid adapter for wallpapers with a fixed header cell at position 0, followed by one cell per
 * stored wallpaper, so every wallpaper index is shifted by one. Each cell loads its picture
 * through the application's image loader. It uses the thumbnail URI when there is one and the
 * local image file otherwise, with one placeholder for loading, empty and failed images.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.LinkedList;
import java.util.List;

/**
 * @brief 简要描述 壁纸适配器
 */
public final class WallpaperAdapter extends BaseAdapter {
	final WallpaperListView owner;
	/**
	 * Package-visible so WallpaperItemClickListener can pass the whole list on; setWallpapers
	 * replaces its contents wholesale.
	 */
	LinkedList<WallpaperInfo> wallpapers = new LinkedList<WallpaperInfo>();
	private DisplayImageOptions displayOptions;

	public WallpaperAdapter(WallpaperListView parent) {
		super();
		owner = parent;

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(2130838346)
				.showImageForEmptyUri(2130838346)
				.showImageOnFail(2130838346)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		// The extra cell is the header.
		return wallpapers.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : wallpapers.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		View result = view;

		if (position == 0) {
			//第一项显示current
			result = LayoutInflater.from(container.getContext()).inflate(2130968845, null);
			RelativeLayout layout = (RelativeLayout) result.findViewById(R.id.layout);

			AbsListView.LayoutParams p =
					new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, owner.itemWidth + owner.getResources().getDimensionPixelSize(2131493298));
			layout.setLayoutParams(p);

			result.setOnClickListener(new WallpaperHeaderClickListener(this));
		} else {
			WallpaperInfo info = wallpapers.get(position - 1);

			WallpaperViewHolder holder = null;
			// A recycled view without a holder tag, such as the header, is replaced by a freshly
			// inflated cell.
			if (result != null) {
				holder = (WallpaperViewHolder) result.getTag();
			}

			if (holder == null) {
				result = LayoutInflater.from(container.getContext()).inflate(2130968843, null);
				holder = new WallpaperViewHolder(this);
				holder.image = (ScaleImageView) result.findViewById(R.id.image);
				holder.title = (BdCustomTextView) result.findViewById(R.id.text);
				result.setTag(holder);
			}

			holder.title.setText(info.getTitle());

			//设定宽高
			holder.image.setImageWidth(owner.itemWidth);
			// The width is used for both sides, so ScaleImageView measures each wallpaper image as
			// a square.
			holder.image.setImageHeight(owner.itemWidth);
			holder.image.setOnClickListener(new WallpaperItemClickListener(this, info));

			if (!TextUtils.isEmpty(info.getThumbnail())) {
				LauncherApplication.getImageLoader().displayImage(info.getThumbnail(), holder.image,
						displayOptions, new WallpaperLoadListener(this), new WallpaperProgressListener(this));
			} else {
				LauncherApplication.getImageLoader().displayImage("file://" + info.getImg(), holder.image,
						displayOptions);
			}
		}
		return result;
	}

	/**
	 * 设置壁纸列表
	 *
	 * @param wallpapers 壁纸列表
	 */
	public void setWallpapers(List<WallpaperInfo> wallpapers) {
		this.wallpapers.clear();
		this.wallpapers.addAll(wallpapers);
	}
}
