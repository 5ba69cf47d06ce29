/*
 * Trigger spacing per scenario, keyed by ordinal: with interval 3, a scenario fires on its 1st,
 * 4th and 7th daily call, and 0 lets every call fire up to the limit. Scenarios without an entry
 * never trigger.
 */
package com.baidu.dulauncher.setdefault;

import android.util.SparseArray;

/**
 * interval_Map.
 *
 */
final class IntervalMap extends SparseArray<Integer> {

  IntervalMap() {
    // key: scenario.ordinal()
    // value: interval (0 = no interval)
    put(Scenario.boost.ordinal(), 3);
    put(Scenario.shuffle.ordinal(), 0);
    put(Scenario.wallpaperpersonality.ordinal(), 0);
    put(Scenario.personalityshortcut.ordinal(), 0);
    put(Scenario.notify_package_add.ordinal(), 0);
    put(Scenario.notify_theme.ordinal(), 0);
    put(Scenario.swipe.ordinal(), 0);
    put(Scenario.search.ordinal(), 3);
    put(Scenario.allapp.ordinal(), 3);
    put(Scenario.startByOther.ordinal(), 0);
  }

}
