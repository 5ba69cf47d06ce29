package com.duapps.dulauncher;

/**
 * A system app widget on the home screen (itemType 4): its id with the widget host.
 */
public class WidgetItemData extends ItemInfo {
    public int appWidgetId = -1;

    public WidgetItemData() {
        itemType = 4;
    }
}
