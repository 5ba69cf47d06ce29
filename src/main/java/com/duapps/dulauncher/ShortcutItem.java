/*
 * Adds a component name field that takes priority over the inherited one.
 */
package com.duapps.dulauncher;

import android.content.ComponentName;

/**
 * An app or shortcut as a drop target or the hidden-apps store hands it on: an AppInfo that also
 * names its component.
 */
public class ShortcutItem extends AppInfo {
    public ComponentName componentName;

    @Override
    public ComponentName getTargetComponent() {
        // When no component name is set, the inherited component is returned instead.
        return componentName != null ? componentName : super.getTargetComponent();
    }
}
