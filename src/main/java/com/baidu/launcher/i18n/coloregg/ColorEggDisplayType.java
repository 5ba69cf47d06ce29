/*
 * Enumerates five display kinds: hot news, ad, wallpaper, football news or piece.
 */
package com.baidu.launcher.i18n.coloregg;

enum ColorEggDisplayType {
    SHOW_HOT_NEWS,
    SHOW_MOBULA_AD,
    SHOW_WALLPAPER,
    SHOW_FOOTBALL_NEWS,
    SHOW_PIECE;
}
