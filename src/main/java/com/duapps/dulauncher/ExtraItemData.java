/*
 * Both constructors fix itemType at 1000, outside the 0 to 4 kinds ItemInfo lists, and extraType
 * stays 0 unless given.
 */
package com.duapps.dulauncher;

/**
 * One of the launcher's own inner widgets on the home screen (the clock, the task killer, …);
 * extraType tells which.
 */
public class ExtraItemData extends ItemInfo {
    public int extraType;

    public ExtraItemData() {
        itemType = 1000;
    }

    public ExtraItemData(int extraType) {
        this();
        this.extraType = extraType;
    }
}
