/*
 * Modes an explorer screen runs in, passed by name as "extra_from".
 */
package com.baidu.launcher.i18n.wallpaper.activity;

public enum ExplorerMode {
    Download,
    List,
    Picker,
    ColorEgg
}
