/*
 * Request body for wallpaper queries: the CommonParams fields plus the current wallpaper id, the
 * number of wallpapers wanted and the screen width and height.
 */
package com.baidu.launcher.i18n.request;

import com.baidu.launcher.i18n.api.CommonParams;
import com.duapps.dulauncher.INoProGuard;

/**
 * 请求壁纸请求参数类
 */
public class WallpaperParams extends CommonParams implements INoProGuard {
	// 当前壁纸的id
	public int id;
	// 请求壁纸的个数
	public int count;
	// 手机屏幕的分辨率（宽x高）
	public int width;
	public int height;
}
