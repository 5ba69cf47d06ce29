/*
 * Gson type token whose getType gives BdWallpaperChangeModel, used to parse the wallpaper
 * response.
 */
package com.baidu.launcher.i18n.luckyscratch;

import com.baidu.launcher.i18n.model.BdWallpaperChangeModel;
import com.google.gson.reflect.TypeToken;

final class WallpaperModelTypeToken extends TypeToken<BdWallpaperChangeModel> {
    WallpaperModelTypeToken(WallpaperResponseListener listener) {
    }
}
