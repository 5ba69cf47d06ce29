/*
 * Holds the data for one shortcut. The constructor sets the two intents and the name, and leaves
 * icon and iconResource null until they are assigned.
 */
package com.duapps.dulauncher;

import android.content.Intent;
import android.graphics.Bitmap;

final class ShortcutData {
	
    Intent intent;
    String name;
    Bitmap icon;
    Intent.ShortcutIconResource iconResource;
    Intent launchIntent;

    public ShortcutData(Intent actionIntent, String launchName, Intent actionLaunchIntent) {
        intent = actionIntent;
        name = launchName;
        launchIntent = actionLaunchIntent;
    }
}
