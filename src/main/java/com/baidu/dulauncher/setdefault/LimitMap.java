/*
 * Daily trigger limit per scenario, keyed by ordinal. tryTriggerScenario multiplies it by the
 * interval, so boost, with interval 3 and limit 3, stops triggering after its 9th call of the day.
 */
package com.baidu.dulauncher.setdefault;

import android.util.SparseArray;

/**
 * LimitMap MAP.
 *
 */
final class LimitMap extends SparseArray<Integer> {

  LimitMap() {
    // key: scenario.ordinal()
    // value: limit counts
    put(Scenario.boost.ordinal(), 3);
    put(Scenario.shuffle.ordinal(), 3);
    put(Scenario.wallpaperpersonality.ordinal(), 3);
    put(Scenario.personalityshortcut.ordinal(), 3);
    put(Scenario.notify_package_add.ordinal(), 3);
    put(Scenario.notify_theme.ordinal(), 3);
    // 滑动
    put(Scenario.swipe.ordinal(), 3);
    // 搜索
    put(Scenario.search.ordinal(), 3);
    // 全部应用
    put(Scenario.allapp.ordinal(), 3);
    put(Scenario.startByOther.ordinal(), 3);
  }

}
