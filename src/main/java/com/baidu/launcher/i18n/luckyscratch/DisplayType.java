/*
 * Five plain constants naming the kinds of content the host view can display.
 */
package com.baidu.launcher.i18n.luckyscratch;

enum DisplayType {
    SHOW_HOT_NEWS, SHOW_MOBULA_AD, SHOW_WALLPAPER, SHOW_FOOTBALL_NEWS, SHOW_PIECE
}
