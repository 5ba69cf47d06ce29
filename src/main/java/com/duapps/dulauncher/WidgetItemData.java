package com.duapps.dulauncher;

public class WidgetItemData {
}
