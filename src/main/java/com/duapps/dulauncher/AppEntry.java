package com.duapps.dulauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.UserHandle;

/**
 * An installed app's launcher activity as the icon cache and the drawer list it: component,
 * label, icon and launch intent.
 */
public class AppEntry {
    public ComponentName componentName;
    public CharSequence title;
    public CharSequence contentDescription;
    public Bitmap iconBitmap;
    public Intent intent;
    public int flags;
    public int type;
    public UserHandle user;

    public ComponentName getComponent() {
        return componentName;
    }

    public ComponentName getTargetComponent() {
        return componentName;
    }

    public String getComponentKey() {
        return componentName == null ? null : componentName.flattenToString();
    }

    /** An AppInfo for the home screen that launches this entry. */
    public AppInfo toAppInfo() {
        AppInfo info = new AppInfo();
        info.title = title;
        info.contentDescription = contentDescription;
        info.intent = intent;
        info.icon = iconBitmap;
        info.iconBitmap = iconBitmap;
        info.user = user;
        return info;
    }
}
