/*
 * Carries what the launcher knows about one launchable item: its place (inherited fields), intent,
 * icons, status bits and toolbox fields. Type tests read the intent's action: any
 * launcher-prefixed action marks the launcher's own shortcuts, and exact actions pick out the
 * toolbox, the battery and the booster. Icons load lazily from the icon cache on first use.
 */
package com.duapps.dulauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An application (itemType 0) or shortcut (itemType 1) on the home screen, in a folder or in the
 * app drawer.
 */
public class AppInfo extends ItemInfo {
    /** status bits: 1 new install, 2 updated, 4 restored and waiting for its package. */
    public static final int FLAG_NEW_INSTALL = 1;
    public static final int FLAG_UPDATED = 2;
    public static final int FLAG_RESTORED = 4;

    /**
     * May be null; the item then has no target component, and the icon cache is never asked for
     * it.
     */
    public Intent intent;
    public Intent restoredIntent;
    public String intentUri;
    public Bitmap icon;
    public Bitmap iconBitmap;
    public Bitmap thumbnail;
    public Intent.ShortcutIconResource iconResource;
    public String iconResourceName;
    public boolean customIcon;
    public boolean useDefaultIcon;
    public boolean usingDefaultIcon;
    public CharSequence contentDescription;
    public long installTime;
    public int status;
    public int category;
    public int visit;
    public boolean nail;
    public String key;
    public long itemId;
    public int screenId;
    public String toolKey;
    public String toolUrl;
    public String toolTitle;

    public AppInfo() {
        // New items start as applications; callers change itemType for shortcuts.
        itemType = 0;
    }

    /** A copy of other's fields, with other's id and place. */
    public AppInfo(AppInfo other) {
        // The id and position are copied too, so the copy has the same identity and place until
        // changed.
        id = other.id;
        itemType = other.itemType;
        container = other.container;
        screen = other.screen;
        cellX = other.cellX;
        cellY = other.cellY;
        spanX = other.spanX;
        spanY = other.spanY;
        title = other.title;
        user = other.user;
        // Only the intent is duplicated. Bitmaps and the title are shared with other, and fields
        // not set here (contentDescription, intentUri, toolKey, …) stay at their defaults.
        intent = other.intent == null ? null : new Intent(other.intent);
        icon = other.icon;
        iconBitmap = other.iconBitmap;
        customIcon = other.customIcon;
        useDefaultIcon = other.useDefaultIcon;
        installTime = other.installTime;
        status = other.status;
    }

    public void setIconBitmap(Bitmap bitmap) {
        // Sets both icon and iconBitmap, keeping them equal.
        setIcon(bitmap);
    }

    /** The key that the hidden-apps store files an app under: its title, lower case. */
    public static String computeKey(String title) {
        // Trims, then lower-cases: "  Maps " gives "maps", and null gives an empty key.
        return title == null ? "" : title.trim().toLowerCase();
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public ComponentName getTargetComponent() {
        return intent == null ? null : intent.getComponent();
    }

    public ComponentName getComponentName() {
        return getTargetComponent();
    }

    public boolean hasStatusFlag(int flag) {
        // Flags combine bitwise: status 5 has new install and restored set, but not updated.
        return (status & flag) != 0;
    }

    public boolean isNewInstall() {
        return hasStatusFlag(FLAG_NEW_INSTALL);
    }

    public boolean isUpdated() {
        return hasStatusFlag(FLAG_UPDATED);
    }

    public Bitmap getIcon(IconCache iconCache) {
        // Loaded once on first use; it stays null if there is no intent or no cache.
        if (icon == null) {
            updateIcon(iconCache);
        }
        return icon;
    }

    public Bitmap loadIcon(IconCache iconCache) {
        return getIcon(iconCache);
    }

    public void updateIcon(IconCache iconCache) {
        if (iconCache != null && intent != null) {
            iconCache.getTitleAndIcon(this, intent);
        }
    }

    public void setIcon(Bitmap bitmap) {
        icon = bitmap;
        iconBitmap = bitmap;
    }

    private String action() {
        return intent == null ? null : intent.getAction();
    }

    /** The launcher's own shortcuts carry one of its actions instead of a component. */
    public boolean isDxShortcut() {
        String action = action();
        // Any action with this prefix counts, so the toolbox, battery and booster actions below
        // are all launcher shortcuts too.
        return action != null && action.startsWith("com.duapps.dulauncher.");
    }

    public boolean isToolbox() {
        return "com.duapps.dulauncher.action.TOOLBOX".equals(action());
    }

    public boolean isToolboxItem() {
        // Toolbox items are told apart by their tool key, not by the intent.
        return toolKey != null;
    }

    public boolean isBattery() {
        return "com.duapps.dulauncher.action.BATTERY".equals(action());
    }

    public boolean isBooster() {
        return "com.duapps.dulauncher.action.BOOSTER".equals(action());
    }

    /** A shortcut (not an app) may be renamed and given another icon. */
    public boolean isEditable() {
        return itemType == 1;
    }

    public boolean isRemovable() {
        return true;
    }

    /** Apps of the system image and the launcher's own shortcuts can't be uninstalled. */
    public boolean isUninstallable() {
        // True only for an app item with a component and no launcher action; a shortcut (itemType
        // 1) never qualifies.
        return itemType == 0 && getTargetComponent() != null && !isDxShortcut();
    }

    /** Logs each app of list under label. */
    public static void dumpList(String tag, String label, java.util.List<AppInfo> list) {
        // Logs the size first, then each entry's title and intent at debug level.
        android.util.Log.d(tag, label + " size=" + list.size());
        for (AppInfo info : list) {
            android.util.Log.d(tag, "   title=\"" + info.title + "\" intent=" + info.intent);
        }
    }

    @Override
    public String toString() {
        return "AppInfo(" + title + " " + intent + " " + super.toString() + ")";
    }
}
