/*
 * Maps carousel ids 1, 2 and 3 to page title strings; id 4, the ad page, hides its title and has
 * no entry.
 */
package com.baidu.dulauncher.setdefault;

import android.util.SparseArray;

import com.duapps.dulauncher.R;

/**
 * 场景Id与提示文本资源映射MAP.
 *
 */
final class TitleResMap extends SparseArray<Integer> {

  TitleResMap() {
    put(1,
            R.string.dl_auto_suggestion_page_title_boost);
    put(2,
            R.string.dl_auto_suggestion_page_title_launcher);
    put(3,
            R.string.dl_auto_suggestion_page_title_icon_pack);
  }

}
