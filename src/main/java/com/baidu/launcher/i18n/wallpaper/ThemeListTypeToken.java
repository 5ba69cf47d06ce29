/*
 * Gson type token describing List<ThemeInfo>, so Gson can deserialize a JSON array into theme
 * entries.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.wallpaper.model.ThemeInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ThemeListTypeToken extends TypeToken<List<ThemeInfo>> {
    ThemeListTypeToken(WallpaperFragment wallpaperFragment) {
    }
}
