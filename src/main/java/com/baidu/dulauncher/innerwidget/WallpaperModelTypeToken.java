/*
 * A Gson type token that supplies the BdWallpaperChangeModel type to fromJson. Subclassing
 * TypeToken captures the type.
 */
package com.baidu.dulauncher.innerwidget;

import com.baidu.launcher.i18n.model.BdWallpaperChangeModel;
import com.google.gson.reflect.TypeToken;

final class WallpaperModelTypeToken extends TypeToken<BdWallpaperChangeModel> {
    WallpaperModelTypeToken(WallpaperResponseListener wallpaperResponseListener) {
        super();
    }
}
