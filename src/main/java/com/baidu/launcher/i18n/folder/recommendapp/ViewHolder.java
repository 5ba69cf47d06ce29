/*
 * Holds a row's icon, badge and title views and its bound item; stored as the row's tag.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView badge;
    public ImageView icon;
    public RecommendAppItem item;
    public TextView title;

    ViewHolder() {
        super();
    }
}
