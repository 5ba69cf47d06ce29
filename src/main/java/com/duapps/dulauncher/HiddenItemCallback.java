/*
 * Events the store sends to each listener implementing this interface, after an item is added or
 * removed.
 */
package com.duapps.dulauncher;

/**
 * Hears the hidden-app store ({@link HiddenItemStore}) gain and lose items: the hidden-apps
 * panel shows or drops their icons.
 */
public interface HiddenItemCallback {
    void addItem(HiddenItemWrapper item);

    void removeItem(HiddenItemWrapper item);
}
