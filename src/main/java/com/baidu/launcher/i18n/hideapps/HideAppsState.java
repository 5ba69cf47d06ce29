/*
 * Flow states; hide calls and onGestureEnd test only for AUTOANIMATION.
 */
package com.baidu.launcher.i18n.hideapps;

enum HideAppsState {
    PREPARE,
    GESTURE,
    AUTOANIMATION,
    NORMAL;
}
