/*
 * Caches the name TextView of a header row in the location list.
 */
package com.baidu.global.weather;

import android.widget.TextView;

final class HeaderViewHolder {

    TextView nameText;

    HeaderViewHolder(LocationAdapter2 adapter) {
    }
  }
