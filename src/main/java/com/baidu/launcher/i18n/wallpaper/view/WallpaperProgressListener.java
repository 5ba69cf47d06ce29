package com.baidu.launcher.i18n.wallpaper.view;

/**
 * Progress is ignored, and the adapter argument is not kept.
 */
final class WallpaperProgressListener implements com.b.a.b.f.b {
	WallpaperProgressListener(WallpaperAdapter a) {
	}

	@Override
	public void a(int current, int total) {
	}
}
