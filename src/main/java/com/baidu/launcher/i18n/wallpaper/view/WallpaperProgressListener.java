/*
 * Progress listener passed along with thumbnail loads in WallpaperAdapter; each progress update is
 * received and ignored.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.view.View;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
final class WallpaperProgressListener implements ImageLoadingProgressListener {
	WallpaperProgressListener(WallpaperAdapter a) {
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
	}
}
