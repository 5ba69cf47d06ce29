/*
 * Gives Gson the BdWallpaperChangeModel type for parsing the wallpaper reply in
 * WallpaperResponseListener.
 */
package com.baidu.launcher.i18n.coloregg;

import com.baidu.launcher.i18n.model.BdWallpaperChangeModel;
import com.google.gson.reflect.TypeToken;

final class WallpaperListTypeToken extends TypeToken<BdWallpaperChangeModel> {

    WallpaperListTypeToken(WallpaperResponseListener listener) {
    }

}
