/*
 * Caches the name, status icon and delete icon views of one ordinary location row.
 */
package com.baidu.global.weather;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder{
    TextView nameText;
    ImageView deleteButton;
    ImageView statusIcon;

    ItemViewHolder(LocationAdapter2 adapter) {
    }
}
