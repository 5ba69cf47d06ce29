/*
 * Two view modes: Normal and WallpaperPreview.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

enum ViewMode {
    Normal,
    WallpaperPreview
}
