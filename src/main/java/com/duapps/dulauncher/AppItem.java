/*
 * A plain holder for one dock role choice: type, package and class are fixed at construction,
 * while the icon name and the public order may change later.
 */
package com.duapps.dulauncher;

/**
 * An app chosen for a role of the dock ("phone", "message", "camera", …): its package, activity
 * and icon name, and its order in the dock.
 */
public class AppItem {
    private final String type;
    private final String packageName;
    private final String className;
    private String iconName;
    /**
     * Public and mutable; nothing here checks its range or uniqueness.
     */
    public int order;

    public AppItem(String type, String packageName, String className) {
        this.type = type;
        this.packageName = packageName;
        this.className = className;
    }

    public String getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
