/*
 * Caches the name TextView of one search-result row.
 */
package com.baidu.global.weather;

import android.widget.TextView;

final class SearchResultViewHolder
  {
    TextView nameText;

    SearchResultViewHolder(SearchResultAdapter paramSearchResultAdapter)
    {
    }
  }
