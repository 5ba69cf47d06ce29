/*
 * Item record for a widget. Both constructors set the id and the same item type, and only the
 * second places the widget in a container and cell.
 */
package com.duapps.dulauncher;

public final class WidgetInfo extends ItemInfo{

	public int itemId;
	public String title;
	
	public WidgetInfo(int id, String widgetTitle){
		// A null title is stored as an empty string.
		if(widgetTitle != null){
			title = widgetTitle;
		}
		else{
			title = "";
		}
		itemId = id;
		itemType = 2002;
		
	}
	
	public WidgetInfo(int id, int screenId, int widgetType, int x, int y) {
		itemId = id;
		itemType = 2002;
		container = -100L;
		cellX = x;
		cellY = y;
	}
}
