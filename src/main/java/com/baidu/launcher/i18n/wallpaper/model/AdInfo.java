package com.baidu.launcher.i18n.wallpaper.model;

/**
 * ad infomation
 */
public class AdInfo extends WallpaperInfo {
}
