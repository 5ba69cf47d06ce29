/*
 * A callback with one method that receives a key string and a value string on a click.
 */
package com.baidu.launcher.i18n.wallpaper.view;

public interface WallpaperClickListener {
    void onClick(String key, String value);
}
