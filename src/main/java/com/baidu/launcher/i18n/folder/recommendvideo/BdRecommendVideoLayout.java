package com.baidu.launcher.i18n.folder.recommendvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.b.a.b.d_2;
import com.b.a.b.e_2;

public class BdRecommendVideoLayout extends FrameLayout implements
		View.OnClickListener {
	/**
	 * Shared by all instances and built on the first inflate only.
	 */
	private static d_2 imageOptions;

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
			// The same loading drawable is passed to a, b and c. RGB_565 stores no alpha and uses
			// half the memory of ARGB_8888.
			imageOptions = new e_2().a(R.drawable.launcher_i18n_recommend_news_loading)
					.b(R.drawable.launcher_i18n_recommend_news_loading)
					.c(R.drawable.launcher_i18n_recommend_news_loading).a(true).b(true).c(true)
					.a(Bitmap.Config.RGB_565).a();
		}

		findViewById(R.id.thumb_img);
		
		findViewById(R.id.title);
		findViewById(R.id.video_url);
		findViewById(R.id.video_des);
		findViewById(R.id.video_time);

		// Clicks anywhere on the layout reach onClick, which does nothing.
		setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
	}

}
