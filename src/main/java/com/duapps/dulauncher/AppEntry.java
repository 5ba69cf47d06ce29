/*
 * Holds one launchable activity for the drawer and the icon cache. The full constructor builds the
 * standard launcher intent for the record's component and lets the icon cache fill the title and
 * icon, using a label cache shared with sorting. toAppInfo turns the entry into a home screen
 * item. The component name keys the package lookup, the flattened key and the target component.
 */
package com.duapps.dulauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.launcher.i18n.compat.ActivityRecord;
import com.baidu.launcher.i18n.compat.AppUserHandle;

import java.util.HashMap;

/**
 * An installed app's launcher activity as the icon cache and the drawer list it: component,
 * label, icon and launch intent.
 */
public class AppEntry extends ItemInfo {
    public ComponentName componentName;
    public CharSequence contentDescription;
    public Bitmap iconBitmap;
    public Intent intent;
    public int flags;
    public int type;

    public AppEntry() {
    }

    /** The launcher activity record for user, with its label and icon from the icon cache. */
    public AppEntry(Context context, ActivityRecord record, AppUserHandle user, IconCache iconCache,
                    HashMap<Object, CharSequence> labelCache) {
        componentName = record.getComponentName();
        // NEW_TASK lets the launch start from a non-activity context; RESET_TASK_IF_NEEDED brings
        // an existing task back to its root.
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The platform user is unwrapped from the compat handle; a null handle leaves user null.
        this.user = user == null ? null : user.getUser();
        iconCache.fillItemIcon(this, record, labelCache);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    /** The installed app's info, or null when its package is gone. */
    public android.content.pm.ApplicationInfo getApplicationInfo() {
        try {
            return AppSettings.getContext().getPackageManager().getApplicationInfo(componentName.getPackageName(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public ComponentName getComponent() {
        return componentName;
    }

    public ComponentName getTargetComponent() {
        return componentName;
    }

    public String getComponentKey() {
        // Null when no component is set; otherwise the package and class joined by a slash.
        return componentName == null ? null : componentName.flattenToString();
    }

    /** An AppInfo for the home screen that launches this entry. */
    public AppInfo toAppInfo() {
        // The intent and bitmap objects are shared, not copied. componentName, flags and type do
        // not carry over, and itemType keeps AppInfo's default 0.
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
