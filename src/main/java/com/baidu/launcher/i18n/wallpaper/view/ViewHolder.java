/*
 * Holds the icon and label views of one inflated list row, so that getView can reuse them.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

    public ImageView icon;
    public TextView label;

    private ViewHolder() {
    }

    ViewHolder(byte byte0) {
        this();
    }
}
