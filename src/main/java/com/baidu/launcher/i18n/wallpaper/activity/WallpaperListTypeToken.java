/*
 * Gson type token capturing List<WallpaperInfo>, so Gson can parse a JSON array into that generic
 * list type.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WallpaperListTypeToken extends TypeToken<List<WallpaperInfo>> {
    WallpaperListTypeToken(WallpaperExplorerActivity activity) {
    }
}
