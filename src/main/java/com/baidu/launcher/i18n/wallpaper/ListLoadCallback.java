/*
 * A listener with three hooks for the stages of a list load (start, success and finish); it
 * carries no data.
 */
package com.baidu.launcher.i18n.wallpaper;

/**
 * Told by the downloaded-theme and downloaded-wallpaper lists when a load starts, when an item
 * opens, and when the user asks for a picture of their own.
 */
public interface ListLoadCallback {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFinish();
}
