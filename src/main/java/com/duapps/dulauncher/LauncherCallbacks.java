/*
 * Calls through which loaded home-screen data reaches the activity: items, folders, widgets, inner
 * widgets, dock items and app lists. It also has queries on screen and drawer state. The lists and
 * maps are raw types, so their element types go unchecked at compile time and each receiver must
 * cast.
 */
package com.duapps.dulauncher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the model hands its loaded items to: the home activity.
 */
public interface LauncherCallbacks {
    /** True when the activity is paused and will reload on resume instead. */
    boolean setLoadOnResume();

    int getCurrentScreen();

    void startBinding();

    void bindItems(ArrayList items, int start, int end);

    void bindFolders(HashMap folders);

    void bindWidget(WidgetItemData item);

    void bindExtra(ExtraItemData item);

    void finishBindingItems();

    void bindApps(ArrayList apps);

    void bindAppsAdded(ArrayList apps, boolean upgrading);

    void bindAppsUpdated(ArrayList apps);

    void bindAppsRemoved(ArrayList apps);

    void bindDockbarItems(ArrayList items);

    boolean isAllAppsVisible();

    void showCrashNotification();
}
