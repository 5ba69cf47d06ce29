package com.baidu.launcher.i18n.wallpaper.activity;

import com.baidu.launcher.i18n.wallpaper.model.ThemeInfo;
import com.google.gson.reflect.TypeToken;

/**
 * Subclassing keeps ThemeInfo at runtime for Gson deserialization.
 */
final class ThemeInfoTypeToken extends TypeToken<ThemeInfo> {
    ThemeInfoTypeToken(ThemeExplorerActivity activity) {
    }
}
