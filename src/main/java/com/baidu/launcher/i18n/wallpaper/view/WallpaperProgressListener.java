package com.baidu.launcher.i18n.wallpaper.view;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
/**
 * Progress is ignored, and the adapter argument is not kept.
 */
final class WallpaperProgressListener implements ImageLoadingProgressListener {
	WallpaperProgressListener(WallpaperAdapter a) {
	}

	@Override
	public void a(int current, int total) {
	}
}
