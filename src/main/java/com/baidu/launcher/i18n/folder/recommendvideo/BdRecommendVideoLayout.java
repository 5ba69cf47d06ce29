/*
 * Clickable FrameLayout for one recommended-video entry. Once inflated, it builds the shared image
 * options if they don't exist yet, looks up its child views and registers itself as its own click
 * listener.
 */
package com.baidu.launcher.i18n.folder.recommendvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.duapps.dulauncher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BdRecommendVideoLayout extends FrameLayout implements
		View.OnClickListener {
	/**
	 * Shared by all instances and built on the first onFinishInflate. It shows the same loading
	 * drawable while loading, for an empty URI and on failure. It caches in memory and on disk,
	 * honours EXIF orientation and decodes bitmaps as RGB_565.
	 */
	private static DisplayImageOptions imageOptions;

	/**
	 * Both shorter constructors chain to the three-argument one with null attributes and style 0.
	 */
	public BdRecommendVideoLayout(Context context) {
		this(context, null);
	}

	public BdRecommendVideoLayout(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BdRecommendVideoLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		if (imageOptions == null) {
			imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.launcher_i18n_recommend_news_loading)
                .showImageForEmptyUri(R.drawable.launcher_i18n_recommend_news_loading).showImageOnFail(R.drawable.launcher_i18n_recommend_news_loading)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		findViewById(R.id.thumb_img);
		
		findViewById(R.id.title);
		findViewById(R.id.video_url);
		findViewById(R.id.video_des);
		findViewById(R.id.video_time);

		setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
	}

}
