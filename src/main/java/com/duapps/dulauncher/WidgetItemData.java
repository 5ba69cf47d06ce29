/*
 * Describes a widget item and stores its host id in the item's row.
 */
package com.duapps.dulauncher;

import android.content.ContentValues;

/**
 * A system app widget on the home screen (itemType 4): its id with the widget host.
 */
public class WidgetItemData extends ItemInfo {
    /**
     * Stays −1 until a real id is assigned.
     */
    public int appWidgetId = -1;

    public WidgetItemData() {
        itemType = 4;
    }

    /** The row keeps the widget's id, by which the loader binds it again. */
    @Override
    public void writeToValues(ContentValues values) {
        // The base fields are written first, then the widget id is added to the same values.
        super.writeToValues(values);
        values.put("appWidgetId", appWidgetId);
    }
}
