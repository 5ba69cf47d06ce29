/*
 * Maps carousel ids 1, 2 and 3 to their icon drawables; id 4, the ad page, hides its icon and has
 * no entry.
 */
package com.baidu.dulauncher.setdefault;

import android.util.SparseArray;

import com.duapps.dulauncher.R;

/**
 * 场景Id与提示图标映射MAP.
 *
 */
final class IconResMap extends SparseArray<Integer> {

  IconResMap() {
    put(1, R.drawable.dl_ic_suggestion_boost);
    put(2,
            R.drawable.dl_ic_suggestion_launcher);
    put(
            3,
            R.drawable.dl_ic_suggestion_update);

  }

}
