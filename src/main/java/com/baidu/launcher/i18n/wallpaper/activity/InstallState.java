package com.baidu.launcher.i18n.wallpaper.activity;

/**
 * Where a theme stands on this device; it decides what the explorer's action button does.
 */
enum InstallState {
    NotInstalled,
    Installed,
    Applied
}
