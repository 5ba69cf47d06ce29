/*
 * HideGestureListener sends these to HideAppsManager: start, each vertical move delta, and the
 * last delta at the end.
 */
package com.baidu.launcher.i18n.hideapps;

interface GestureCallback {
    void onGestureStart();
    void onGestureMove(float f);
    void onGestureEnd(float f);
}
