/*
 * Only WallpaperListLoader.updateList reads it: Down prepends and caches the new page, Up appends
 * it.
 */
package com.baidu.launcher.i18n.wallpaper;

/**
 * Which end of an online list a load extends: Down asks for items newer than the first one
 * shown, Up for items after the last one.
 */
public enum LoadDirection {
    Up,
    Down
}
