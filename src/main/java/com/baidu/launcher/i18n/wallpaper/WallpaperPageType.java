package com.baidu.launcher.i18n.wallpaper;

/**
 * The tabs of the "mine" screen: installed themes and downloaded wallpapers.
 */
public enum WallpaperPageType {
    Theme,
    Wallpaper
}
