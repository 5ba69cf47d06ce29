/*
 * Gson type token describing List<WallpaperInfo>, so Gson can deserialize a JSON array of
 * wallpapers.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WallpaperListTypeToken extends TypeToken<List<WallpaperInfo>> {
    WallpaperListTypeToken(WallpaperFragment wallpaperFragment) {
    }
}
