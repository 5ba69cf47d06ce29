package com.baidu.launcher.i18n.search;

import com.duapps.dulauncher.AppEntry;

import java.util.Comparator;

class SearchPage$SearchAppTask$1 implements Comparator<AppEntry> {
  final SearchPage$SearchAppTask searchAppTask;
  final String key;

  SearchPage$SearchAppTask$1(SearchPage$SearchAppTask task, String key) {
    this.searchAppTask = task;
    this.key = key;
  }

  /**
   * Scores both labels the way doInBackground does: a direct match first, then pinyin. Subtracting
   * puts higher scores first, and since scores are at most 30 the difference cannot overflow.
   */
  public int compare(AppEntry one, AppEntry another) {
    String label1 = one.title.toString().toLowerCase();
    int result1 = 0;
    result1 = this.searchAppTask.getAppRank(label1, this.key);
    if (result1 == 0) {
      result1 = this.searchAppTask.getAppRankSpelling(label1, this.key);
    }

        /* 权值越大，名字的越符合 */
    String label2 = another.title.toString().toLowerCase();
    int result2 = 0;
    result2 = this.searchAppTask.getAppRank(label2, this.key);
    if (result2 == 0) {
      result2 = this.searchAppTask.getAppRankSpelling(label2, this.key);
    }
    return result2 - result1;
  }
}
