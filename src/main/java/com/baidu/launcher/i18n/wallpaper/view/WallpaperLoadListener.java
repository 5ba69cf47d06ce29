package com.baidu.launcher.i18n.wallpaper.view;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;

/**
 * All callbacks are empty, and the adapter argument is not kept.
 */
final class WallpaperLoadListener extends SimpleImageLoadingListener {

	WallpaperLoadListener(WallpaperAdapter a) {

	}

	@Override
	public void a() {
	}

	@Override
	public void a(View view) {
	}

	@Override
	public void a(View view, Bitmap bitmap) {
	}

}
