/*
 * Image-loading listener attached to thumbnail loads in WallpaperAdapter. It overrides the start,
 * failure and completion hooks with empty bodies, so those events trigger no extra work.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;

final class WallpaperLoadListener extends SimpleImageLoadingListener {

	WallpaperLoadListener(WallpaperAdapter a) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
	}

}
