/*
 * Pairs a hidden app with its cell in the panel; cellX and cellY start at 0 until set.
 */
package com.duapps.dulauncher;

/**
 * A hidden app as the hidden-apps panel lays it out: the app and its cell in the panel.
 */
public class HiddenItemWrapper {
    public AppInfo appInfo;
    public int cellX;
    public int cellY;

    public HiddenItemWrapper(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
