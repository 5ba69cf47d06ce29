/*
 * Carries an item's component before the item has a stored row.
 */
package com.duapps.dulauncher;

import android.content.ComponentName;

/** An item on its way onto the home screen that is not stored yet: the component it will start. */
public class PendingAddInfo extends ItemInfo {
    public ComponentName componentName;
}
