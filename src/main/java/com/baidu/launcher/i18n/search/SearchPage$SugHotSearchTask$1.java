package com.baidu.launcher.i18n.search;

import com.android.volley.Response;

import java.util.ArrayList;

class SearchPage$SugHotSearchTask$1 implements Response.Listener<String> {
  final SearchPage$SugHotSearchTask hotSearchTask;

  SearchPage$SugHotSearchTask$1(SearchPage$SugHotSearchTask task) {
    this.hotSearchTask = task;
  }

  /**
   * Shows the words and caches them for readHotSearchCache. An empty response hides the view only
   * while it is still INVISIBLE (4), so words already shown stay.
   */
  public void onResponse(String response) {
    try {
      ArrayList<String> hotSearchInfos = SearchPage.getWords(response);
      if ((hotSearchInfos != null) && (!hotSearchInfos.isEmpty())) {
        setVisibilityHostSearch(hotSearchInfos);
        SearchPage$SaveHotSearchOrSiteCache.saveHotSearchCache(hotSearchInfos);
      } else if ((this.hotSearchTask.searchPage.sugHotSearch != null) && (this.hotSearchTask.searchPage.sugHotSearch.getVisibility() == 4)) {
        this.hotSearchTask.searchPage.sugHotSearch.setVisibility(8);
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Refreshes only while the view is not yet VISIBLE. Once it is shown, later words are cached but
   * not displayed.
   */
  private void setVisibilityHostSearch(ArrayList<String> hotSearchInfos) {
    if ((this.hotSearchTask.searchPage.sugHotSearch != null) && (this.hotSearchTask.searchPage.sugHotSearch.getVisibility() != 0)) {
      this.hotSearchTask.searchPage.sugHotSearch.update(hotSearchInfos);
      this.hotSearchTask.searchPage.sugHotSearch.setVisibility(0);
    }
  }
}
