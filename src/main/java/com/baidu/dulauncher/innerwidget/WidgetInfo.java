/*
 * A plain holder with public fields for a label, position and size.
 */
package com.baidu.dulauncher.innerwidget;

final class WidgetInfo {
    public String label;
    public int x;
    public int y;
    public int width;
    public int height;

    WidgetInfo(TaskKiller killer) {
    }
}
