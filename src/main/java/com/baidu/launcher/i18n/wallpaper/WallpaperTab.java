/*
 * Kinds of wallpaper listing; Theme switches WallpaperAdapter to theme cells.
 */
package com.baidu.launcher.i18n.wallpaper;

public enum WallpaperTab {
    Unknow,
    Latest,
    Hot,
    Category,
    CategoryList,
    Theme
}
